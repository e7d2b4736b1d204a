/*
 * Publishes the frame's current canvas as HTML through a FileHTMLWriter on its own thread, in the
 * same order as the FTP variant: buttons are locked, writing happens only when isWriting returns
 * true, the monitor maximum is one, failures are printed, and buttons are unlocked in finally.
 */
package com.t4l.ib;

import com.t4l.html.FileHTMLWriter;
import com.t4l.html.HTMLExporter;
import com.t4l.swing.FeedbackMonitor;

class PublishSiteThread extends Thread {
	final ImageBlenderFrame imageBlenderFrame;

	PublishSiteThread(ImageBlenderFrame imageBlenderFrame) {
		this.imageBlenderFrame = imageBlenderFrame;
	}

	public void run() {
		imageBlenderFrame.lockButtons();
		HTMLExporter[]
			exportedObjects = new HTMLExporter[]{imageBlenderFrame.getCanvas()};
		try {
			FileHTMLWriter ex = new FileHTMLWriter(imageBlenderFrame.frame);
			if (ex.isWriting()) {
				FeedbackMonitor pm =
					imageBlenderFrame
						.showFeedbackMonitor("Publishing Site", "Publishing Site");
				pm.setMaximum(exportedObjects.length);
				ex.write(exportedObjects, pm);
				pm.finish();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			imageBlenderFrame.unlockButtons();
		}
	}

}
