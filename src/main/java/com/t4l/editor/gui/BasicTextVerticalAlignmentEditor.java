/*
 * Sets the vertical alignment of text boxes from a panel of four buttons. The panel's single
 * listener maps each button to an alignment value and calls setVerticalTextAlignment. That method
 * applies the value to each box from texts() through the inherited change. The buttons show no
 * current state, because updatePanel leaves them as they are.
 */
package com.t4l.editor.gui;

import com.t4l.ib.ImageBlenderFrame;
import com.t4l.visual.VisualTextBox;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Places the text of the selected text boxes at the top, middle or bottom, or spreads it over the box.
 */
public class BasicTextVerticalAlignmentEditor extends BasicEditor {
    static class SimplePanel extends JPanel {
        final BasicTextVerticalAlignmentEditor editor;
        JButton topButton = new JButton("Top"), centerButton = new JButton("Middle"),
                bottomButton = new JButton("Bottom"), justifiedButton = new JButton("Spread");

        SimplePanel(BasicTextVerticalAlignmentEditor editor) {
            this.editor = editor;
            // One listener serves all four buttons and tells them apart by event source, so the
            // button fields must stay the same objects that are added here.
            BasicTextVerticalAlignmentEditorActionListener l = new BasicTextVerticalAlignmentEditorActionListener(this);
            AbstractButton[] b = { topButton, centerButton, bottomButton, justifiedButton };
            for (int i = 0; i < b.length; i++) {
                add(b[i]);
                b[i].addActionListener(l);
            }
        }
    }

    public BasicTextVerticalAlignmentEditor(ImageBlenderFrame f) {
        super(f);
        panel(new SimplePanel(this), "Vertical Alignment");
    }

    /**
     * The frame calls this before showing the panel for a text box; there is nothing here to bring
     * up to date.
     */
    public void updatePanel(VisualTextBox t) {
    }

    void setVerticalTextAlignment(int a) {
        change(texts(), null, t -> t.setVerticalAlignment(a));
    }
}
