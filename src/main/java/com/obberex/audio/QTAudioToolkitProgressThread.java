/*
 * Background thread that reports playback progress of a QuickTime movie controller to a
 * ChangeListener and restarts the interval when the audio loops. Wall-clock progress since
 * startedSystemTime drives the outer loop. The controller's own current time drives the inner
 * reporting loop, which sleeps toolkit.delay between updates. Both loops end once
 * toolkit.stopLastCalledAt passes calledAtTime, and the controller is set to rate zero at the end.
 */
package com.obberex.audio;

import com.t4l.event.ProgressEvent;

import javax.swing.event.ChangeListener;

import quicktime.QTException;
import quicktime.std.clocks.TimeRecord;
import quicktime.std.movies.MovieController;

class QTAudioToolkitProgressThread extends Thread {

    final QTAudioToolkit toolkit;
    private final boolean actualLooping;
    private final long startedSystemTime;
    private final AudioEntry audio;
    private final double intervalStop;
    private final double intervalStart;
    private final long calledAtTime;
    private final MovieController controller;
    private final ChangeListener listener;
    private final int timeScale;
    private final long qtIntervalStart;
    
    QTAudioToolkitProgressThread(QTAudioToolkit toolkit, boolean actualLooping, long startedSystemTime, AudioEntry audio, double intervalStop, double intervalStart, long calledAtTime, MovieController controller, ChangeListener listener, int timeScale, long qtIntervalStart) {
        this.toolkit = toolkit;
        this.actualLooping = actualLooping;
        this.startedSystemTime = startedSystemTime;
        this.audio = audio;
        this.intervalStop = intervalStop;
        this.intervalStart = intervalStart;
        this.calledAtTime = calledAtTime;
        this.controller = controller;
        this.listener = listener;
        this.timeScale = timeScale;
        this.qtIntervalStart = qtIntervalStart;
    }

    public void run() {
        try {
            double realProgress;
            boolean finished = false;
            // Elapsed seconds are divided by the whole duration when actualLooping, else by the
            // interval length; e.g. 3000 ms elapsed on a 4-second interval gives 0.75.
            if(this.actualLooping)
                realProgress = (System.currentTimeMillis() - startedSystemTime) / 1000D / audio.getDuration();
            else
                realProgress = (System.currentTimeMillis() - startedSystemTime) / 1000D / (intervalStop - intervalStart);
            // Runs until wall-clock progress reaches 0.99 or a stop is recorded later than
            // calledAtTime.
            while(realProgress < 0.99D && calledAtTime >= toolkit.stopLastCalledAt) {
                try {
                    finished = false;
                    System.out.println(realProgress + " ");
                    while(controller.getPlayRate() > 0.0F && !finished) {
                        // Controller time is converted to seconds, then to a fraction of the
                        // interval; e.g. time 6000 at scale 600 is 10 s, and with an 8–12 s
                        // interval gives 0.5.
                        double progress = ((double)controller.getCurrentTime() / controller.getMovie().getTimeScale() - intervalStart) / (intervalStop - intervalStart);
                        // Math.abs also treats a position far before the interval start, such as
                        // -1.5, as finished.
                        finished = Math.abs(progress) > 0.99D;
                        try {
                            if(listener != null) {
                                // Completion sends a ProgressEvent without a value; otherwise the
                                // event carries the fraction.
                                if(finished)
                                    listener.stateChanged(new ProgressEvent(controller));
                                else
                                    listener.stateChanged(new ProgressEvent(controller, progress));
                            }
                            Thread.sleep(toolkit.delay);
                        }
                        catch(Exception e) {
                            // A failing listener or interrupted sleep does not end the reporting
                            // loop.
                            Thread.yield();
                        }
                    }
                    // If playback halted before reaching 0.99, a completion event is still sent.
                    if(!finished && listener != null)
                        listener.stateChanged(new ProgressEvent(controller));
                    if(audio.isLooping()) {
                        if(actualLooping)
                            realProgress = (System.currentTimeMillis() - startedSystemTime) / 1000D / audio.getDuration();
                        else
                            realProgress = (System.currentTimeMillis() - startedSystemTime) / 1000D / (intervalStop - intervalStart);
                        // Rechecked so a stop or an elapsed run does not seek and play again.
                        if(realProgress < 0.99F && calledAtTime >= toolkit.stopLastCalledAt) {
                            // Seeks back to the interval start in the given time scale and resumes
                            // at normal rate.
                            controller.goToTime(new TimeRecord(timeScale, qtIntervalStart));
                            controller.play(1.0F);
                        }
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                if(actualLooping)
                    realProgress = (System.currentTimeMillis() - startedSystemTime) / 1000D / audio.getDuration();
                else
                    realProgress = (System.currentTimeMillis() - startedSystemTime) / 1000D / (intervalStop - intervalStart);
            }
            // Halts playback however the outer loop ended.
            controller.play(0.0F);
        }
        catch(QTException e) {
            e.printStackTrace();
        }
    }
}
