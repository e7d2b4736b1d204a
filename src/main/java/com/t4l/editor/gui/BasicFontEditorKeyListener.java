/*
 * Records the time of each key press as the editor's eventKey, which font size and family changes
 * pass on to the editor.
 */
package com.t4l.editor.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BasicFontEditorKeyListener extends KeyAdapter {
    final BasicFontEditor editor;

    BasicFontEditorKeyListener(BasicFontEditor editor) {
        this.editor = editor;
    }

    public void keyPressed(KeyEvent e) {
        editor.eventKey = new Long(e.getWhen());
    }
}
