package com.obberex.audio;

import java.io.File;

/**
 * One sound file placed on a track at a start time (ms), playing the file from intervalStart to
 * intervalStop (s). A looping entry plays that interval again and again for its duration (s).
 */
public class AudioEntry {
    final File file;
    final long startTime;
    final double intervalStart, intervalStop, duration;
    final boolean looping;
    AudioTrack track;

    public AudioEntry(File file, long startTime, double intervalStart, double intervalStop, boolean looping,
            double duration) {
        this.file = file;
        this.startTime = startTime;
        this.intervalStart = intervalStart;
        this.intervalStop = intervalStop;
        this.looping = looping;
        this.duration = duration;
    }

    /** Seconds this entry plays on the track. */
    public double getDuration() {
        return looping ? duration : intervalStop - intervalStart;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * Plays the part of this entry that lies after the track time trackTime (ms). With wait, it
     * first waits until the track, playing since track.playStartedAt, reaches this entry.
     */
    void play(boolean wait, long trackTime) {
        if (startTime + getDuration() * 1000 <= trackTime) return;
        long d = startTime - trackTime - (System.currentTimeMillis() - track.playStartedAt);
        if (wait && d > 0) {
            try {
                Thread.sleep(d);
            } catch (InterruptedException e) {
            }
        }
        if (track.stopLastCalledAt >= track.playStartedAt) return;
        track.toolkit.play(this, Math.max(0, trackTime - startTime) / 1000.0, track.listener);
    }
}
