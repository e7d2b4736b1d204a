/*
 * Loads the cool edge filter's source from the file or URL of the chosen list entry, then notifies
 * the editor's listeners. The panel's listIndex remembers the last accepted selection.
 */
package com.t4l.raster.filters.editors;

import com.t4l.swing.FileLabel;

import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CoolEdgeEditorListSelectionListener implements ListSelectionListener {
	CoolEdgeEditor.SimplePanel panel;

	CoolEdgeEditorListSelectionListener(CoolEdgeEditor.SimplePanel panel)
	{
		this.panel = panel;
	}
	public void valueChanged(ListSelectionEvent e) {
		if (panel.editor.adjustingControls)
			return;
		if (panel.editor.list.getSelectedIndex() == panel.listIndex)
			return;
		// While the filter runs, the old selection is restored. The re-entrant event this raises
		// then matches listIndex and returns at the check above.
		if (panel.editor.filter.isFilterRunning() && panel.listIndex != -1)
		{
			// filter busy. ignore request.
			panel.editor.list.setSelectedIndex(panel.listIndex);
			return;
		}
		if (!e.getValueIsAdjusting())
		{
			JList list = (JList)e.getSource();
			int index = list.getSelectedIndex();
			if (index < 0) return;
			Object selected = list.getSelectedValue();
			if (selected instanceof FileLabel)
			{
				FileLabel fl = (FileLabel)selected;
				Object src = null;
				// A File takes priority over a URL. If the label has neither, the filter receives
				// a null source.
				if (fl.getFile() != null)
					src = fl.getFile();
				else if (fl.getURL() != null)
					src = fl.getURL();
				panel.listIndex = list.getSelectedIndex();
				panel.editor.filter.setSrc(src);
				panel.editor.fireChangeListener(new ChangeEvent(this));
			}
		}
			
	}
}
