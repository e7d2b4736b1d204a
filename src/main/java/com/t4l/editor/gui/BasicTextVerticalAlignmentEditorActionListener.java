package com.t4l.editor.gui;

import com.t4l.visual.VisualTextBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicTextVerticalAlignmentEditorActionListener implements ActionListener {
    final BasicTextVerticalAlignmentEditor.SimplePanel panel;

    BasicTextVerticalAlignmentEditorActionListener(BasicTextVerticalAlignmentEditor.SimplePanel panel) {
        this.panel = panel;
    }

    /**
     * Maps each vertical alignment button to the value passed to the editor.
     */
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();

        if (s == panel.topButton) {
            panel.editor.setVerticalTextAlignment(1);
        } else if (s == panel.centerButton) {
            panel.editor.setVerticalTextAlignment(0);
        } else if (s == panel.bottomButton) {
            panel.editor.setVerticalTextAlignment(3);
        } else if (s == panel.justifiedButton) {
            // The justified button uses the named constant. The other buttons pass plain numbers.
            panel.editor.setVerticalTextAlignment(VisualTextBox.ALIGN_VERTICAL_JUSTIFIED);
        }
    }
}
