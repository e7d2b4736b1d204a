package com.t4l.ib;

import com.t4l.doc.FileDocumentEditor;
import com.t4l.error.ErrorManager;

/**
 * Saves the frame's current document off the calling thread, and unlocks buttons even when the
 * save fails.
 */
class SaveImageThread extends Thread {
	final ImageBlenderActionListener actionListener;
	SaveImageThread(ImageBlenderActionListener actionListener) {
		this.actionListener = actionListener;
	}
	public void run() {
		actionListener.imageBlenderFrame.unselectControls();
		actionListener.imageBlenderFrame.lockButtons();
		try {
			FileDocumentEditor
				docEditor =
					actionListener.imageBlenderFrame.getDocumentEditor();
			docEditor.save();
		}
		catch (Exception e2) {
			ErrorManager.println(e2);
		}
		finally {
			actionListener.imageBlenderFrame.unlockButtons();
		}
	}

}
