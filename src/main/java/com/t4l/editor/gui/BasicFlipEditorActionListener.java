/*
 * Maps the panel's horizontal and vertical buttons to the editor's matching flip calls, and
 * ignores events from any other source. There is no adjusting check here, so every click flips.
 */
package com.t4l.editor.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicFlipEditorActionListener implements ActionListener {
    final BasicFlipEditor.SimplePanel panel;

    BasicFlipEditorActionListener(BasicFlipEditor.SimplePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        if (s == panel.horizontalButton) {
            panel.editor.flipHorizontal();
        } else if (s == panel.verticalButton) {
            panel.editor.flipVertical();
        }
    }
}
