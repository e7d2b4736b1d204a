/*
 * Copies the swirl panel's angle or diameter slider value into the editor's filter, and notifies
 * the editor's listeners only when the stored value differed; the editor's adjustingControls flag
 * stays raised meanwhile.
 */
package com.t4l.raster.filters.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Change listener for swirl filter panel.
*/
class SwirlPanelChangeListener implements ChangeListener {
	final SwirlEditor.SimplePanel panel;
	
	SwirlPanelChangeListener(SwirlEditor.SimplePanel panel) {
		this.panel = panel;
	}
	
	// ChangeListener implementation ______________________________
	
	/** Handles state changes. */
	public void stateChanged(ChangeEvent e) {
		// Events that arrive while that flag is set, including nested ones, are dropped.
		if (panel.editor.adjustingControls) return;
		panel.editor.adjustingControls = true;
		Object source = e.getSource();
		boolean fireChanges = false;
		// determine alteration to filter settings
		if (source == panel.angleSlider) {
			// Exact float comparison; an equal value is still passed to the setter below but fires
			// nothing.
			if (
				panel.editor.filter.getAngle() != panel.angleSlider.getFloatValue()
			) {
				fireChanges = true;
			}
			panel.editor.filter.setAngle(
				panel.angleSlider.getFloatValue()
			);
		} else if (source == panel.diameterSlider) {
			if (
				panel.editor.filter.getDiameter() != panel.diameterSlider.getFloatValue()
			) {
				fireChanges = true;
			}
			panel.editor.filter.setDiameter(
				panel.diameterSlider.getFloatValue()
			);
		}
		
		// only notify listeners when a value actually changed
		if (fireChanges) {
			panel.editor.fireChangeListener(e);
		}
		// Lowered so later slider moves are handled again.
		panel.editor.adjustingControls = false;
	}
	
	// _____________________________________________________________
}
