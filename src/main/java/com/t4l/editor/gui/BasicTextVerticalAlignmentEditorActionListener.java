/*
 * Turns a click on one of the vertical alignment panel's buttons into a call on that panel's
 * editor. Buttons are matched by identity against the panel's fields. Top, Middle and Bottom map
 * to the matching SwingConstants values, and Spread maps to
 * VisualTextBox.ALIGN_VERTICAL_JUSTIFIED.
 */
package com.t4l.editor.gui;

import com.t4l.visual.VisualTextBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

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

        // An event from any other source falls through every branch and changes nothing.
        if (s == panel.topButton) {
            panel.editor.setVerticalTextAlignment(SwingConstants.TOP);
        } else if (s == panel.centerButton) {
            panel.editor.setVerticalTextAlignment(SwingConstants.CENTER);
        } else if (s == panel.bottomButton) {
            panel.editor.setVerticalTextAlignment(SwingConstants.BOTTOM);
        } else if (s == panel.justifiedButton) {
            panel.editor.setVerticalTextAlignment(VisualTextBox.ALIGN_VERTICAL_JUSTIFIED);
        }
    }
}
