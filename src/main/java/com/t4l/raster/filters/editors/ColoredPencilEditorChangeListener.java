/*
 * Copies the colored pencil amount slider value, unscaled, into the filter and notifies the
 * editor's listeners.
 */
package com.t4l.raster.filters.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColoredPencilEditorChangeListener implements ChangeListener {
	ColoredPencilEditor.SimplePanel panel;

	ColoredPencilEditorChangeListener(ColoredPencilEditor.SimplePanel panel)
	{
		this.panel = panel;
	}
	
	public void stateChanged(ChangeEvent e) {
		if (panel.editor.adjustingControls)
			return;
		panel.editor.adjustingControls = true;
		Object source = e.getSource();
		if (source == panel.amountSlider)
		{
			panel.editor.filter.setAmount(panel.amountSlider.getFloatValue());
		}
		// Listeners are notified for every event that passes the adjustingControls guard, whatever
		// its source.
		panel.editor.fireChangeListener(e);
		panel.editor.adjustingControls = false;
	}
}
