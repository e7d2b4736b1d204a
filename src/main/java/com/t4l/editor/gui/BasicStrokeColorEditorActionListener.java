/*
 * Sends the panel's checkbox and color-well actions to its editor. The checkbox turns the stroke
 * on or off, and either well sets the stroke paint along with the panel's eventKey from the last
 * key or mouse press.
 */
package com.t4l.editor.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicStrokeColorEditorActionListener implements ActionListener {
    final BasicStrokeColorEditor.SimplePanel panel;

    BasicStrokeColorEditorActionListener(BasicStrokeColorEditor.SimplePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (panel.adjusting > 0) return;
        Object s = e.getSource();
        if (s == panel.checkBox) {
            panel.editor.setStrokeActive(panel.checkBox.isSelected());
        } else if (s == panel.well1) {
            panel.editor.setStrokePaint(panel.well1.getColor(), panel.eventKey);
        } else if (s == panel.well2) {
            panel.editor.setStrokePaint(panel.well2.getColor(), panel.eventKey);
        }
    }
}
