/*
 * Applies foreground and background colour choices from the duotone panel to its filter. The
 * editor's listeners hear of it only when the chosen colour differs from the filter's current one,
 * and the shared adjustingControls flag suppresses events raised during the update.
 */
package com.t4l.raster.filters.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;

class DuoToneEditorActionListener implements ActionListener {
	DuoToneEditor.SimplePanel panel;

	DuoToneEditorActionListener(DuoToneEditor.SimplePanel panel)
	{
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (panel.editor.adjustingControls)
			return;
		panel.editor.adjustingControls = true;
		Object source = e.getSource();
		boolean needtoupdate = false;
		if (source == panel.fgcolorwell)
		{
			if (!panel.editor.filter.getFgcolor().equals(panel.fgcolorwell.getColor()))
			{
				panel.editor.filter.setFgcolor(panel.fgcolorwell.getColor());
				needtoupdate = true;
			}
		}
		else if (source == panel.bgcolorwell)
		{
			if (!panel.editor.filter.getBgcolor().equals(panel.bgcolorwell.getColor()))
			{
				panel.editor.filter.setBgcolor(panel.bgcolorwell.getColor());
				needtoupdate = true;
			}
		}
		// The new change event carries the colour well that fired the action as its source.
		if (needtoupdate)
			panel.editor.fireChangeListener(new ChangeEvent(e.getSource()));
		panel.editor.adjustingControls = false;
	}
}
