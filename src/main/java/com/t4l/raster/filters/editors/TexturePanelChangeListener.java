/*
 * Pushes the texture panel's amount slider or angle control value into the editor's filter and
 * then notifies the editor's listeners, guarded by the editor's adjustingControls flag.
 */
package com.t4l.raster.filters.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Change listener for texture filter panel.
*/
class TexturePanelChangeListener implements ChangeListener {
	final TextureEditor.SimplePanel panel;
	
	TexturePanelChangeListener(TextureEditor.SimplePanel panel) {
		this.panel = panel;
	}
	
	// ChangeListener implementation ______________________________
	
	/** Handles state changes. */
	public void stateChanged(ChangeEvent e) {
		if (panel.editor.adjustingControls) return;
		panel.editor.adjustingControls = true;
		
		// get settings from controls
		Object source = e.getSource();
		// Setters run without comparing against the current value.
		if (source == panel.amountSlider) {
			panel.editor.filter.setAmount(panel.amountSlider.getFloatValue());
		} else if (source == panel.anglePanel) {
			panel.editor.filter.setAngle(panel.anglePanel.getAngle());
		}
		// Fires on every unguarded event, even one from another source or with an unchanged value.
		panel.editor.fireChangeListener(e);
		panel.editor.adjustingControls = false;
	}
	
	// _____________________________________________________________
}
