/*
 * Exports the frame's canvas on its own thread, flagging the export and locking the frame's
 * buttons until it ends.
 */
package com.t4l.ib;

import com.t4l.io.export.ExportDialog;
import com.t4l.visual.VisualCanvas;

class ExportPageThread extends Thread {
    final ImageBlenderFrame frame;

    ExportPageThread(ImageBlenderFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.exportInProgress = true;
        frame.lockButtons();
        VisualCanvas canvas = frame.getCanvas();
        
        try {
            if (canvas == null) {
                throw new RuntimeException("There is no image to export.");
            }
            ExportDialog.export(frame, canvas, 1);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            frame.exportInProgress = false;
            frame.unlockButtons();
        }
    }
}
