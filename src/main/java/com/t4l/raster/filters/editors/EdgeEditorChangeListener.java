/*
 * Passes the edge amount slider value, unscaled, to the filter and notifies the editor's
 * listeners, ignoring events raised while the editor's adjustingControls flag is set.
 */
package com.t4l.raster.filters.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EdgeEditorChangeListener implements ChangeListener {
	EdgeEditor.SimplePanel panel;

	EdgeEditorChangeListener(EdgeEditor.SimplePanel panel)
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
		panel.editor.fireChangeListener(e);
		panel.editor.adjustingControls = false;
	}
}
