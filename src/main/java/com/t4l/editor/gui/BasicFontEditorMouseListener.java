/*
 * Records the time of each mouse press as the editor's eventKey, the same field the key listener
 * sets. This way either kind of input stamps the next font size or family change.
 */
package com.t4l.editor.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BasicFontEditorMouseListener extends MouseAdapter {
    final BasicFontEditor editor;

    BasicFontEditorMouseListener(BasicFontEditor editor) {
        this.editor = editor;
    }

    public void mousePressed(MouseEvent e) {
        editor.eventKey = new Long(e.getWhen());
    }
}
