/*
 * For any change event, sets the chroma range from the amount slider, notifies the editor's
 * listeners, then refreshes the panel after clearing the adjustingControls flag.
 */
package com.t4l.raster.filters.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChromakeyEditorChangeListener implements ChangeListener {
	ChromakeyEditor.SimplePanel panel;

	ChromakeyEditorChangeListener(ChromakeyEditor.SimplePanel panel)
	{
		this.panel = panel;
	}

	public void stateChanged(ChangeEvent e) {
		if (panel.editor.adjustingControls)
			return;
		panel.editor.adjustingControls = true;
		panel.editor.filter.setChromaRange(panel.amountSlider.getFloatValue());
		panel.editor.fireChangeListener(e);
		panel.editor.adjustingControls = false;
		panel.updatePanel();
	}
}
