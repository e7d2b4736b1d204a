package com.t4l.ib;

import com.t4l.error.ErrorManager;

import java.io.File;

/**
 * Saves a blend to a file on disk. If the save does not complete, the
 * previously associated file is restored.
 *
 */
class SaveBlendThread extends Thread {
    final ImageBlenderFrame frame;

    SaveBlendThread(ImageBlenderFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.unselectControls();
        frame.lockButtons();
        try {
            ImageBlenderFrame.ImageBlenderFileDocumentEditor docEditor = (ImageBlenderFrame.ImageBlenderFileDocumentEditor) frame.getDocumentEditor();
            File prevSavedFile = docEditor.getSavedFile();
            // The current file is recorded as the last saved one before the editor's file is
            // cleared on the next line.
            docEditor.setLastSavedFile(prevSavedFile);
            docEditor.setSavedFile(null);
            // If save() returns false or fails, the previous file is reattached; if there was
            // none, the editor is left with no saved file.
            try {
            if (!docEditor.save()) {
                if (prevSavedFile != null) {
                    docEditor.setSavedFile(prevSavedFile);
                }
            }
            }
            catch (Exception e) {
                docEditor.setSavedFile(prevSavedFile);
                throw e;
            }
        } catch (Exception e2) {
            ErrorManager.println(e2);
        } finally {
            frame.unlockButtons();
        }
    }
}
