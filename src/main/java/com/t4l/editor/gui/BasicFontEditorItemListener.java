/*
 * Applies toggle and combo-box changes to the editor. The bold, italic and underline buttons set
 * those styles, and any other source sets the font family from the combo box's selection. All
 * events are ignored while the editor's adjustingValues flag is set.
 */
package com.t4l.editor.gui;

import com.t4l.visual.swing.VisualCanvasPanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BasicFontEditorItemListener implements ItemListener {
    final BasicFontEditor.SimplePanel panel;

    BasicFontEditorItemListener(BasicFontEditor.SimplePanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (panel.editor.adjustingValues) return;

        if (e.getSource() == panel.boldButton) {
            boolean b = panel.boldButton.isSelected();
            panel.editor.setFontBold(panel.editor.getHasFonts(), b);
        } else if (e.getSource() == panel.italicButton) {
            boolean b = panel.italicButton.isSelected();
            panel.editor.setFontItalic(panel.editor.getHasFonts(), b);
        } else if (e.getSource() == panel.underlineButton) {
            boolean b = panel.underlineButton.isSelected();
            panel.editor.setFontUnderline(panel.editor.getHasFonts(), b);
        } else {
            // The family is passed with the editor's eventKey, which is the time of the last key
            // or mouse press recorded by the key and mouse listeners.
            String s = panel.comboBox.getSelectedItem().toString();
            panel.editor.setFontFamily(panel.editor.getHasFonts(), s, panel.editor.eventKey);

            // return focus to the canvas content
            VisualCanvasPanel vcp = panel.editor.f.getVisualCanvasPanel();
            // The canvas panel may be absent, in which case focus is left where it is.
            if (vcp != null) {
                vcp.getContentPanel().requestFocus();
            }
        }
    }
}
