/*
 * Sets the line alignment of the selected text boxes from four toggle buttons. A click goes
 * through the action listener to setAlignment, which changes every selected text box as one undo
 * step. The listener then queues updateRunnable to run later on the event thread. The panel's
 * updatePanel selects the button that matches the leading box, with isAdjusting set so the
 * listener ignores those changes.
 */
package com.t4l.editor.gui;

import com.t4l.ib.ImageBlenderFrame;
import com.t4l.visual.VisualTextBox;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Aligns the lines of the selected text boxes: left, center, right or justified.
 */
public class BasicTextAlignmentEditor extends BasicEditor {
    static class SimplePanel extends JPanel {
        final BasicTextAlignmentEditor editor;
        JToggleButton leftButton = new JToggleButton("Left"), centerButton = new JToggleButton("Center"),
                rightButton = new JToggleButton("Right"), justifyButton = new JToggleButton("Justify");
        /**
         * Queued by the listener after each click it handles.
         */
        Runnable updateRunnable = new BasicTextAlignmentEditorUpdateRunnable(this);
        boolean isAdjusting;

        SimplePanel(BasicTextAlignmentEditor editor) {
            this.editor = editor;
            BasicTextAlignmentEditorActionListener l = new BasicTextAlignmentEditorActionListener(this);
            AbstractButton[] b = { leftButton, centerButton, rightButton, justifyButton };
            for (int i = 0; i < b.length; i++) {
                add(b[i]);
                b[i].addActionListener(l);
            }
        }

        /** Selects the button of the leading text box's alignment. */
        void updatePanel() {
            Object lead = editor.f.getSelectionModel().getLeadingSelection();
            // With no leader, or a leader that is not a text box, the buttons keep their last
            // state.
            if (!(lead instanceof VisualTextBox)) return;
            isAdjusting = true;
            AbstractButton[] b = { leftButton, centerButton, rightButton, justifyButton };
            // The button order matches the StyleConstants values left 0, center 1, right 2 and
            // justified 3, so a box with alignment 2 selects only Right.
            for (int i = 0; i < b.length; i++) b[i].setSelected(i == ((VisualTextBox) lead).getAlignment());
            isAdjusting = false;
        }
    }

    public BasicTextAlignmentEditor(ImageBlenderFrame f) {
        super(f);
        panel(new SimplePanel(this), "Alignment");
    }

    /**
     * The argument is not used; the panel reads the leading selection itself.
     */
    public void updatePanel(VisualTextBox t) {
        ((SimplePanel) panel).updatePanel();
    }

    void setAlignment(int a) {
        change(texts(), null, t -> t.setAlignment(a));
    }
}
