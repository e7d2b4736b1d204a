/*
 * Thread that calls idle on the recorder's grabber every 20 ms until the recorder's tStop flag is
 * set, checked after each idle; any exception ends the loop.
 */
package com.obberex.audio;

class QTRecorderIdleThread extends Thread {

    final QTAudioCaptureDialog.QTRecorder recorder;
    
    QTRecorderIdleThread(QTAudioCaptureDialog.QTRecorder recorder) {
        this.recorder = recorder;
    }

    public void run() {
        try {
            while(true) {
                recorder.mGrabber.idle();
                Thread.sleep(20L);
                if (recorder.tStop)
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
