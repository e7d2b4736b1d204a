/*
 * Copies the water color panel's amount slider value into the editor's filter and forwards the
 * event to the editor's listeners, ignoring events raised while adjustingControls is set.
 */
package com.t4l.raster.filters.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WaterColorPanelChangeListener implements ChangeListener {
	final WaterColorEditor.SimplePanel panel;
	
	WaterColorPanelChangeListener(WaterColorEditor.SimplePanel panel) {
		this.panel = panel;
	}
	
	// ChangeListener implementation ______________________________
	
	public void stateChanged(ChangeEvent e) {
		if (panel.editor.adjustingControls) return;
		panel.editor.adjustingControls = true;
		Object source = e.getSource();
		// amount slider
		if (source == panel.amountSlider) {
			panel.editor.filter.setAmount(panel.amountSlider.getFloatValue());
		}
		// pass event to parent listeners
		panel.editor.fireChangeListener(e);
		// Cleared only after the listeners return, so any events they trigger back here are
		// dropped.
		panel.editor.adjustingControls = false;
	}
	
	// _____________________________________________________________
}
