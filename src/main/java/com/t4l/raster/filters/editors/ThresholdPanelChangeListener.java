/*
 * Copies the threshold panel's amount slider value into the editor's filter and forwards each
 * change event to the editor's listeners, skipping events raised while the editor's
 * adjustingControls flag is set.
 */
package com.t4l.raster.filters.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ThresholdPanelChangeListener implements ChangeListener {
	final ThresholdEditor.SimplePanel panel;
	
	ThresholdPanelChangeListener(ThresholdEditor.SimplePanel panel) {
		this.panel = panel;
	}
	
	// ChangeListener implementation ______________________________

	public void stateChanged(ChangeEvent e) {
		if (panel.editor.adjustingControls) return;
		panel.editor.adjustingControls = true;
		Object source = e.getSource();
		if (source == panel.amountSlider)
			panel.editor.filter.setAmount(panel.amountSlider.getFloatValue());
		// Forwarded even when the source is not the amount slider.
		panel.editor.fireChangeListener(e);
		panel.editor.adjustingControls = false;
	}
	
	// _____________________________________________________________
}
