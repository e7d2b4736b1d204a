/*
 * Window listener that clicks the capture dialog's cancel button once the window has closed, so
 * closing runs the same cancel handling.
 */
package com.obberex.audio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class QTAudioCaptureDialogWindowListener extends WindowAdapter {

    final QTAudioCaptureDialog dialog;

    QTAudioCaptureDialogWindowListener(QTAudioCaptureDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosed(WindowEvent e) {
        dialog.cancelButton.doClick();
    }
}
