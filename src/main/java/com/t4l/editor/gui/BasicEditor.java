package com.t4l.editor.gui;

import com.t4l.ib.ImageBlenderFrame;
import com.t4l.visual.VisualTextBox;

import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel of controls for a property of the selected members; each change is one undo step.
 */
public abstract class BasicEditor {
    final ImageBlenderFrame f;
    JPanel panel;

    BasicEditor(ImageBlenderFrame f) {
        this.f = f;
    }

    JPanel panel(JPanel p, String title) {
        p.setBorder(BorderFactory.createTitledBorder(title));
        return panel = p;
    }

    public JPanel getPanel() {
        return panel;
    }

    /** Shows the values of the leading selected text box. */
    public abstract void updatePanel(VisualTextBox t);

    /** The selected text boxes. */
    VisualTextBox[] texts() {
        Vector v = new Vector();
        Object[] s = f.getSelectionModel().getSelection();
        for (int i = 0; i < s.length; i++) {
            if (s[i] instanceof VisualTextBox) v.add(s[i]);
        }
        return (VisualTextBox[]) v.toArray(new VisualTextBox[v.size()]);
    }

    /** Applies c to the text boxes as one undo step; changes with the same key make one. */
    void change(VisualTextBox[] texts, Object eventKey, Consumer<VisualTextBox> c) {
        f.record(eventKey);
        for (int i = 0; i < texts.length; i++) c.accept(texts[i]);
    }
}
