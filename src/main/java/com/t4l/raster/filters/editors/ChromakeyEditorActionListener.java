/*
 * Handles the chroma key panel's buttons: it toggles keying and the global key on the filter and
 * reports eyedropper requests. Afterwards the panel is refreshed, once the adjustingControls flag
 * is cleared.
 */
package com.t4l.raster.filters.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;

class ChromakeyEditorActionListener implements ActionListener {
	ChromakeyEditor.SimplePanel panel;

	ChromakeyEditorActionListener(ChromakeyEditor.SimplePanel panel)
	{
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (panel.editor.adjustingControls)
			return;
		panel.editor.adjustingControls = true;
		Object source = e.getSource();
		boolean needtoupdate = false;
		ChangeEvent evt = null;
		if (source == panel.eyedropperButton)
		{
			needtoupdate = true;
			// The event's source is this string rather than the button, so listeners can tell an
			// eyedropper request apart.
			evt = new ChangeEvent("eyedropperButton");
		}
		else if (source == panel.onButton || source == panel.offButton)
		{
			// The on and off buttons both read the on button's selection state.
			panel.editor.filter.setChromaKeying(panel.onButton.isSelected());
			needtoupdate = true;
			evt = new ChangeEvent(source);
		}
		else if (source == panel.chromaGlobalKey)
		{
			// A global key change updates the filter but notifies no listeners.
			panel.editor.filter.setGlobalKey(panel.chromaGlobalKey.isSelected());
		}
		if (needtoupdate)
			panel.editor.fireChangeListener(evt);
		panel.editor.adjustingControls = false;
		panel.updatePanel();
	}
}
