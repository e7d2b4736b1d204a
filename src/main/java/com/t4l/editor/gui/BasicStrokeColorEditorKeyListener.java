/*
 * Stores the time of each key press in the panel's eventKey, which the action listener passes with
 * every stroke paint change.
 */
package com.t4l.editor.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BasicStrokeColorEditorKeyListener extends KeyAdapter {
    final BasicStrokeColorEditor.SimplePanel panel;

    BasicStrokeColorEditorKeyListener(BasicStrokeColorEditor.SimplePanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        panel.eventKey = new Long(e.getWhen());
    }
}
