/*
 * Plays each AudioEntry on its own QuickTime MovieController and starts two threads for each play:
 * one reports progress and rewinds loops, the other idles the controller. stop pauses every stored
 * controller and stamps stopLastCalledAt, which both threads check.
 */
package com.obberex.audio;

import java.util.Vector;

import javax.swing.event.ChangeListener;

import quicktime.QTException;
import quicktime.std.clocks.TimeRecord;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;

/**
 * Plays AudioEntries through QuickTime movie controllers.
 */
public class QTAudioToolkit {
    /** Milliseconds between polls of a playing controller. */
    long delay = 20;
    long stopLastCalledAt;
    Vector controllers = new Vector();

    /** Plays the entry's interval from offset seconds into it, reporting progress to listener. */
    void play(AudioEntry audio, double offset, ChangeListener listener) {
        try {
            MovieController controller = new MovieController(new Movie(audio.file));
            int timeScale = controller.getMovie().getTimeScale();
            long qtIntervalStart = (long) (audio.intervalStart * timeScale);
            double interval = audio.intervalStop - audio.intervalStart;
            // Starts at the offset within the interval, wrapped for loops: intervalStart 1 s,
            // interval 4 s and offset 9 s give 1 + 1 = 2 s, times the time scale.
            controller.goToTime(new TimeRecord(timeScale, (long) ((audio.intervalStart + offset % interval) * timeScale)));
            long now = System.currentTimeMillis();
            controllers.add(controller);
            controller.play(1.0F);
            // Progress counts against the whole duration only when looping runs longer than one
            // interval; its start time is set back by the offset.
            new QTAudioToolkitProgressThread(this, audio.isLooping() && audio.getDuration() > interval, now - (long) (offset * 1000),
                    audio, audio.intervalStop, audio.intervalStart, now, controller, listener, timeScale,
                    qtIntervalStart).start();
            // The idle thread may end once the duration left after the offset has passed.
            new QTAudioToolkitIdleThread(this, controller, now + (long) ((audio.getDuration() - offset) * 1000), now).start();
        } catch (QTException e) {
            com.t4l.error.ErrorManager.println(e);
        }
    }

    public void stop() {
        stopLastCalledAt = System.currentTimeMillis();
        for (int i = 0; i < controllers.size(); i++) {
            try {
                ((MovieController) controllers.get(i)).play(0);
            } catch (QTException e) {
                e.printStackTrace();
            }
        }
        controllers.clear();
    }
}
