/*
 * Keeps one QuickTime controller serviced by calling idle about every toolkit.delay ms. The loop
 * ends when the movie is not playing and either the estimated finish time has passed or a stop was
 * called at or after playback began. An idle failure is printed and the loop goes on, while a
 * failure reading the play rate ends the thread.
 */
package com.obberex.audio;

import com.t4l.error.ErrorManager;

import quicktime.QTException;
import quicktime.std.movies.MovieController;

class QTAudioToolkitIdleThread extends Thread {

    final QTAudioToolkit toolkit;
    private final MovieController controller;
    private final long estimatedFinishTime;
    private final long startedSystemTime;
    
    QTAudioToolkitIdleThread(QTAudioToolkit toolkit, MovieController controller, long estimatedFinishTime, long startedSystemTime) {
        this.toolkit = toolkit;
        this.controller = controller;
        this.estimatedFinishTime = estimatedFinishTime;
        this.startedSystemTime = startedSystemTime;
    }

    public void run() {
        try {
            do {
                // Keeps going while the movie plays. It also keeps going before the estimated
                // finish, as long as no stop was called since this playback started.
                boolean ok = controller.getPlayRate() > 0.0F || System.currentTimeMillis() < estimatedFinishTime && startedSystemTime > toolkit.stopLastCalledAt;
                if(!ok)
                    break;
                try {
                    controller.idle();
                }
                catch (QTException e) {
                    ErrorManager.println(e);
                }
                try {
                    Thread.sleep(toolkit.delay);
                }
                catch(InterruptedException e) {
                    // An interrupt only yields, and the loop carries on.
                    Thread.yield();
                }
            } while(true);
        }
        catch(QTException e) {
            ErrorManager.println(e);
        }
    }
}
