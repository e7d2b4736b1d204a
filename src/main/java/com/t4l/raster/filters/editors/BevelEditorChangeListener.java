/*
 * Maps bevel panel control changes onto the editor's filter, then notifies the editor's listeners.
 * The editor's shared adjustingControls flag stops re-entrant events while a change is being
 * applied.
 */
package com.t4l.raster.filters.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BevelEditorChangeListener implements ChangeListener {
	BevelEditor.SimplePanel panel;

	BevelEditorChangeListener(BevelEditor.SimplePanel panel)
	{
		this.panel = panel;
	}
	public void stateChanged(ChangeEvent e) {
		if (panel.editor.adjustingControls)
			return;
		panel.editor.adjustingControls = true;
		Object source = e.getSource();
		if (source == panel.heightSlider)
		{
			// Both sliders are divided by 100, so a slider value of 50 sets 0.5; the angle is
			// passed through unscaled.
			panel.editor.filter.setHeight(panel.heightSlider.getFloatValue()/100);
		}
		else if (source == panel.sizeSlider)
		{
			panel.editor.filter.setAmount(panel.sizeSlider.getFloatValue()/100);
		}
		else if (source == panel.anglePanel)
		{
			panel.editor.filter.setAngle(panel.anglePanel.getAngle());
		}
		panel.editor.fireChangeListener(e);
		panel.editor.adjustingControls = false;
	}
}
