/*
 * Routes actions from the panel's two color wells, its fill checkbox and its two file buttons to
 * the editor. Either well sets the fill color, the checkbox turns fill on or off, and either file
 * button opens the texture file chooser.
 */
package com.t4l.editor.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicColorFillableEditorActionListener implements ActionListener {
    final BasicColorFillableEditor.SimplePanel panel;

    BasicColorFillableEditorActionListener(BasicColorFillableEditor.SimplePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (panel.adjusting > 0) return;
        Object s = e.getSource();
        if (s == panel.colorWell1) {
            panel.editor.setFill(panel.colorWell1.getColor());
        } else if (s == panel.colorWell2) {
            panel.editor.setFill(panel.colorWell2.getColor());
        } else if (s == panel.fillCheckbox) {
            panel.editor.setFillActive(panel.fillCheckbox.isSelected());
            // The second well is enabled only while fill is on, so its enabled state follows the
            // checkbox.
            panel.colorWell2.setEnabled(panel.fillCheckbox.isSelected());
        } else if (s == panel.chooseFile1 || s == panel.chooseFile2) {
            panel.editor.chooseTexturePaintFile(true);
        }
    }
}
