/*
 * Stores the time of each mouse press in the panel's eventKey, so a color picked by mouse carries
 * that press time into the stroke paint change.
 */
package com.t4l.editor.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BasicStrokeColorEditorMouseListener extends MouseAdapter {
    final BasicStrokeColorEditor.SimplePanel panel;

    BasicStrokeColorEditorMouseListener(BasicStrokeColorEditor.SimplePanel panel) {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent e) {
        panel.eventKey = new Long(e.getWhen());
    }
}
