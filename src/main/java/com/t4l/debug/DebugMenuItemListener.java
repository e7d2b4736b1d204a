/*
 * Mirrors a debug menu item's checked state into the Debugger mask, setting or clearing that
 * item's own mask on every change.
 */
package com.t4l.debug;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DebugMenuItemListener implements ItemListener
{
	final DebugMenu.DebugMenuItem menuItem;
	
	DebugMenuItemListener(DebugMenu.DebugMenuItem item) {
		menuItem = item;
	}

	public void itemStateChanged(ItemEvent e) {
		Debugger.setMask(menuItem.myMask, menuItem.getState());
	}
}
