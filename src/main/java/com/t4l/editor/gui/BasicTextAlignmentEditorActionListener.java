/*
 * Applies one of four text alignments from the panel's buttons and keeps the buttons exclusive:
 * the pressed button is selected and the other three are cleared. When a button matched, a panel
 * refresh is queued on the event thread. Events are dropped while the panel's isAdjusting flag is
 * set.
 */
package com.t4l.editor.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

class BasicTextAlignmentEditorActionListener implements ActionListener {
    final BasicTextAlignmentEditor.SimplePanel panel;

    BasicTextAlignmentEditorActionListener(BasicTextAlignmentEditor.SimplePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (panel.isAdjusting) return;
        // Stays false for an unknown source, so no alignment is set and no refresh is queued.
        boolean runLater = false;
        if (panel.leftButton == e.getSource()) {
            panel.editor.setAlignment(StyleConstants.ALIGN_LEFT);
            // Each branch sets all four buttons, so exactly one is selected whatever the previous
            // state.
            panel.leftButton.setSelected(true);
            panel.centerButton.setSelected(false);
            panel.rightButton.setSelected(false);
            panel.justifyButton.setSelected(false);
            runLater = true;
        } else if (panel.centerButton == e.getSource()) {
            panel.editor.setAlignment(StyleConstants.ALIGN_CENTER);
            panel.leftButton.setSelected(false);
            panel.centerButton.setSelected(true);
            panel.rightButton.setSelected(false);
            panel.justifyButton.setSelected(false);
            runLater = true;
        } else if (panel.rightButton == e.getSource()) {
            panel.editor.setAlignment(StyleConstants.ALIGN_RIGHT);
            panel.leftButton.setSelected(false);
            panel.centerButton.setSelected(false);
            panel.rightButton.setSelected(true);
            panel.justifyButton.setSelected(false);
            runLater = true;
        } else if (panel.justifyButton == e.getSource()) {
            panel.editor.setAlignment(StyleConstants.ALIGN_JUSTIFIED);
            panel.leftButton.setSelected(false);
            panel.centerButton.setSelected(false);
            panel.rightButton.setSelected(false);
            panel.justifyButton.setSelected(true);
            runLater = true;
        }
        // invokeLater runs updatePanel after this handler and any pending events finish, not
        // during the click itself.
        if (runLater) SwingUtilities.invokeLater(panel.updateRunnable);
    }
}
