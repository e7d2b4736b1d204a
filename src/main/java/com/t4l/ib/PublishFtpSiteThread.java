/*
 * Publishes the frame's current canvas as HTML over FTP on its own thread, keeping the frame's
 * buttons locked until it ends. Writing happens only when the FTPHTMLWriter reports that it is
 * writing, with a feedback monitor whose maximum is the single exported canvas. Failures are
 * printed, and buttons are unlocked in finally.
 */
package com.t4l.ib;

import com.t4l.html.FTPHTMLWriter;
import com.t4l.html.HTMLExporter;
import com.t4l.swing.FeedbackMonitor;

class PublishFtpSiteThread extends Thread {
	final ImageBlenderFrame imageBlenderFrame;

	PublishFtpSiteThread(ImageBlenderFrame imageBlenderFrame) {
		this.imageBlenderFrame = imageBlenderFrame;
	}

	public void run() {
		imageBlenderFrame.lockButtons();
		HTMLExporter[]
			exportedObjects = new HTMLExporter[]{imageBlenderFrame.getCanvas()};
		try {
			FTPHTMLWriter ex = new FTPHTMLWriter(imageBlenderFrame.frame);
			if (ex.isWriting()) {
				FeedbackMonitor pm =
					imageBlenderFrame.showFeedbackMonitor("Publishing Site", "Publishing Site");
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
