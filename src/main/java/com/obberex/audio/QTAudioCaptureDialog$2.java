package com.obberex.audio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class QTAudioCaptureDialog$2 extends WindowAdapter {

    final QTAudioCaptureDialog dialog;

    QTAudioCaptureDialog$2(QTAudioCaptureDialog qtaudiocapturedialog) {
        super();
        dialog = qtaudiocapturedialog;
    }

    /**
     * Closing the window runs the same path as pressing Cancel.
     */
    public void windowClosed(WindowEvent e) {
        dialog.cancelButton.doClick();
    }
}
