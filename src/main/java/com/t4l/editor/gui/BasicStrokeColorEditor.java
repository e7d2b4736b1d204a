/*
 * Edits the outline of the selected text boxes from a panel with a checkbox and two colour wells.
 * The action listener sends the checkbox state and the well colours to the setters here. Mouse and
 * key listeners on each well store the press time in the panel, and colour changes carry that time
 * as their undo key. updatePanel copies a box's outline into the controls while the adjusting
 * counter keeps the listener quiet.
 */
package com.t4l.editor.gui;

import com.t4l.ib.ImageBlenderFrame;
import com.t4l.swing.ColorWell;
import com.t4l.visual.VisualTextBox;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The outline of the selected text: on or off, and its colour.
 */
public class BasicStrokeColorEditor extends BasicEditor {
    static class SimplePanel extends JPanel {
        final BasicStrokeColorEditor editor;
        JCheckBox checkBox = new JCheckBox("Outline");
        ColorWell well1 = new ColorWell(Color.black), well2 = new ColorWell(Color.white);
        /** The time of the last press on a well; the colour changes of one press make one undo step. */
        Long eventKey;
        /**
         * While above zero, well and checkbox events are dropped, so values set by updatePanel are
         * not sent back.
         */
        int adjusting;

        SimplePanel(BasicStrokeColorEditor editor) {
            this.editor = editor;
            BasicStrokeColorEditorActionListener l = new BasicStrokeColorEditorActionListener(this);
            checkBox.addActionListener(l);
            ColorWell[] w = { well1, well2 };
            add(checkBox);
            for (int i = 0; i < w.length; i++) {
                w[i].addActionListener(l);
                // Each well gets its own press listeners, so a press on either well renews the
                // undo key.
                w[i].addMouseListener(new BasicStrokeColorEditorMouseListener(this));
                w[i].addKeyListener(new BasicStrokeColorEditorKeyListener(this));
                add(w[i]);
            }
        }
    }

    public BasicStrokeColorEditor(ImageBlenderFrame f) {
        super(f);
        panel(new SimplePanel(this), "Outline");
    }

    public void updatePanel(VisualTextBox t) {
        SimplePanel p = (SimplePanel) panel;
        p.adjusting++;
        p.checkBox.setSelected(t.isStrokeActive());
        // Only a plain Color is shown in the well; other stroke paints leave it as it was.
        if (t.getStrokePaint() instanceof Color) p.well1.setColor((Color) t.getStrokePaint());
        p.adjusting--;
    }

    void setStrokeActive(boolean b) {
        // Turning the outline on or off passes null rather than the press time.
        change(texts(), null, t -> t.setStrokeActive(b));
    }

    void setStrokePaint(Color c, Long eventKey) {
        change(texts(), eventKey, t -> t.setStrokePaint(c));
    }
}
