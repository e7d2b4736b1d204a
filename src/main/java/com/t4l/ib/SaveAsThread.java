package com.t4l.ib;

import com.t4l.UserCancelledException;
import com.t4l.error.ErrorManager;

import java.io.File;

/**
 * Save as a new/different file location. Note that if the user cancels the file
 * selection the currently associated file doesn't change.
 *
 */
class SaveAsThread extends Thread {
    final ImageBlenderFrame frame;

    SaveAsThread(ImageBlenderFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.unselectControls();
        frame.lockButtons();
        try {
            ImageBlenderFrame.ImageBlenderFileDocumentEditor docEditor = (ImageBlenderFrame.ImageBlenderFileDocumentEditor) frame.getDocumentEditor();
            File prevSavedFile = docEditor.getSavedFile();
            docEditor.setLastSavedFile(prevSavedFile);
            docEditor.setSavedFile(null);
            // Only a cancel from save() is swallowed; any other exception goes to the outer handler
            // after the restore in finally.
            try {
            docEditor.save();
            }
            catch (UserCancelledException uce) {
                // do nothing with this exception
            }
            finally {
            // A null file after save() means nothing new was attached, so the previous association
            // is put back, even when that was null.
            if (docEditor.getSavedFile() == null) {
                docEditor.setSavedFile(prevSavedFile);
            }
            }
        } catch (Exception e2) {
            ErrorManager.println(e2);
        } finally {
            frame.unlockButtons();
        }
    }
}
