/*
 * Edits the background fill of the selected text boxes from a panel with a checkbox and two colour
 * wells. Control events reach a shared action listener, which calls the setters here; each setter
 * applies one value to every selected text box as one undo step. updatePanel works the other way,
 * copying a box's state into the controls.
 */
package com.t4l.editor.gui;

import com.t4l.ib.ImageBlenderFrame;
import com.t4l.swing.ColorWell;
import com.t4l.visual.VisualTextBox;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The background behind the selected text: on or off, and its colour.
 */
public class BasicBackgroundFillableEditor extends BasicEditor {
    static class SimplePanel extends JPanel {
        final BasicBackgroundFillableEditor editor;
        JCheckBox checkBox = new JCheckBox("Background");
        ColorWell well1 = new ColorWell(Color.white), well2 = new ColorWell(Color.yellow);
        /**
         * While above zero, the listener drops events, so the controls updatePanel sets are not
         * sent back as edits.
         */
        int adjusting;

        SimplePanel(BasicBackgroundFillableEditor editor) {
            this.editor = editor;
            BasicBackgroundFillableEditorActionListener l = new BasicBackgroundFillableEditorActionListener(this);
            checkBox.addActionListener(l);
            well1.addActionListener(l);
            well2.addActionListener(l);
            add(checkBox);
            add(well1);
            add(well2);
        }
    }

    public BasicBackgroundFillableEditor(ImageBlenderFrame f) {
        super(f);
        panel(new SimplePanel(this), "Background");
    }

    public void updatePanel(VisualTextBox t) {
        SimplePanel p = (SimplePanel) panel;
        p.adjusting++;
        p.checkBox.setSelected(t.isBackgroundFillActive());
        // Only a plain Color can be shown in a well; any other paint leaves the well unchanged.
        if (t.getBackgroundFill() instanceof Color) p.well1.setColor((Color) t.getBackgroundFill());
        p.adjusting--;
    }

    void setBackgroundFillActive(boolean b) {
        change(texts(), null, t -> t.setBackgroundFillActive(b));
    }

    void setBackgroundFill(Color c) {
        change(texts(), null, t -> t.setBackgroundFill(c));
    }
}
