package com.t4l.ib;

import com.t4l.Tech4Learning;
import com.t4l.UserCancelledException;
import com.t4l.error.ErrorManager;

import java.io.File;

/**
 * Saves the current state of the project as a template that can be reopened
 * later. While saving, the canvas is flagged with "export.large.preview" so
 * that a large preview is rendered; the flag is cleared afterwards.
 *
 */
class SaveAsTemplateThread extends Thread {
    final ImageBlenderFrame frame;

    SaveAsTemplateThread(ImageBlenderFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.unselectControls();
        frame.lockButtons();
        try {
            ImageBlenderFrame.ImageBlenderFileDocumentEditor docEditor = (ImageBlenderFrame.ImageBlenderFileDocumentEditor) frame.getDocumentEditor();
            File prevSavedFile = docEditor.getSavedFile();
            docEditor.setLastSavedFile(prevSavedFile);
            // The editor is marked as a template and its file cleared before saving; this method
            // never resets either afterwards.
            docEditor.setTemplate(true);
            docEditor.setSavedFile(null);
            frame.getCanvas().setTransientValue("export.large.preview", Boolean.TRUE);
            try {
            // Only a cancel is swallowed here; other exceptions are reported by the outer handler.
            docEditor.saveFile(Tech4Learning.IMAGEBLENDER_TEMPLATE);
            }
            catch (UserCancelledException uce) {
                // do nothing with this exception
            }
        } catch (Exception e2) {
            ErrorManager.println(e2);
        } finally {
            // Cleared in finally so the large-preview flag never outlives this save, whether it
            // succeeds, is cancelled or throws.
            frame.getCanvas().setTransientValue("export.large.preview", null);
            frame.unlockButtons();
        }
    }
}
