/*
 * Keeps the frame's layout in step with its size and position: on resize, it revalidates the
 * stopper's parent panel when checkWindowHeight returns true and the content pane when
 * checkToolbarWidth returns true; a move only repeats the toolbar check.
 */
package com.t4l.ib;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

class ImageBlenderComponentListener
	extends ComponentAdapter 
{
	final ImageBlenderFrame imageBlenderFrame;
	ImageBlenderComponentListener(ImageBlenderFrame imageBlenderFrame) {
		this.imageBlenderFrame = imageBlenderFrame;
	}

	public void componentResized(ComponentEvent e) {
		if (imageBlenderFrame.checkWindowHeight()) {
			((JPanel)imageBlenderFrame.stopper.getParent()).revalidate();
		}
		if (imageBlenderFrame.checkToolbarWidth()) {
			((JPanel)imageBlenderFrame.getContentPane()).revalidate();
		}
	}

	public void componentMoved(ComponentEvent e) {
		if (imageBlenderFrame.checkToolbarWidth()) {
			((JPanel)imageBlenderFrame.getContentPane()).revalidate();
		}
	}

}
