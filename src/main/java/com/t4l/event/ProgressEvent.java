package com.t4l.event;

import javax.swing.event.ChangeEvent;

/**
 * Reports how far an operation has come, as a fraction; a finished event has no fraction.
 */
public class ProgressEvent extends ChangeEvent {
    final double progress;

    /** The operation has finished. */
    public ProgressEvent(Object source) {
        this(source, -1);
    }

    public ProgressEvent(Object source, double progress) {
        super(source);
        this.progress = progress;
    }

    public boolean isFinished() {
        return progress < 0;
    }

    /** The fraction done, or -1 when finished. */
    public double getProgress() {
        return progress;
    }

    public String toString() {
        return isFinished() ? "finished" : "progress " + progress;
    }
}
