package com.t4l.editor.gui;

import com.t4l.visual.VisualTextBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicTextVerticalAlignmentEditor$1 implements ActionListener {
    final BasicTextVerticalAlignmentEditor.SimplePanel panel;

    BasicTextVerticalAlignmentEditor$1(BasicTextVerticalAlignmentEditor.SimplePanel panel) {
        this.panel = panel;
    }

    /**
     * Maps each vertical alignment button to the value passed to the editor.
     */
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();

        if (s == panel.topButton) {
            panel.this$0.setVerticalTextAlignment(1);
        } else if (s == panel.centerButton) {
            panel.this$0.setVerticalTextAlignment(0);
        } else if (s == panel.bottomButton) {
            panel.this$0.setVerticalTextAlignment(3);
        } else if (s == panel.justifiedButton) {
            // The justified button uses the named constant. The other buttons pass plain numbers.
            panel.this$0.setVerticalTextAlignment(VisualTextBox.ALIGN_VERTICAL_JUSTIFIED);
        }
    }
}
