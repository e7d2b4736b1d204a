/*
 * Routes the brightness and contrast sliders to their filter setters, unscaled, then notifies the
 * editor's listeners once per event.
 */
package com.t4l.raster.filters.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BrightnessContrastEditorChangeListener implements ChangeListener {
	BrightnessContrastEditor.SimplePanel panel;

	BrightnessContrastEditorChangeListener(BrightnessContrastEditor.SimplePanel panel)
	{
		this.panel = panel;
	}
	public void stateChanged(ChangeEvent e) {
		// Returns at once while the editor's adjustingControls flag is set, so changes made during
		// an update do not loop back into this handler.
		if (panel.editor.adjustingControls)
			return;
		panel.editor.adjustingControls = true;
		Object source = e.getSource();
		if (source == panel.conSlider)
		{
			panel.editor.filter.setContrast(panel.conSlider.getFloatValue());
		}
		else if (source == panel.briSlider)
		{
			panel.editor.filter.setBrightness(panel.briSlider.getFloatValue());
		}
		panel.editor.fireChangeListener(e);
		panel.editor.adjustingControls = false;
	}
}
