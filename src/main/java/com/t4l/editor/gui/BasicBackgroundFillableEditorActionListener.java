/*
 * Forwards clicks from the panel's checkbox and two color wells to its editor: the checkbox turns
 * background fill on or off, and either well sets the fill color from its own current color.
 */
package com.t4l.editor.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicBackgroundFillableEditorActionListener implements ActionListener {
    final BasicBackgroundFillableEditor.SimplePanel panel;

    BasicBackgroundFillableEditorActionListener(BasicBackgroundFillableEditor.SimplePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // While the panel's adjusting count is above zero, every event is dropped, so nothing
        // reaches the editor.
        if (panel.adjusting > 0) return;
        Object s = e.getSource();
        if (s == panel.checkBox) {
            panel.editor.setBackgroundFillActive(panel.checkBox.isSelected());
        } else if (s == panel.well1) {
            panel.editor.setBackgroundFill(panel.well1.getColor());
        } else if (s == panel.well2) {
            panel.editor.setBackgroundFill(panel.well2.getColor());
        }
    }
}
