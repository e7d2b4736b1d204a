/*
 * Mirrors every selected member about the centre of its own bounds, so each one flips in place
 * rather than about the group. Both buttons lead to flip, which records one undo step and then
 * transforms each member.
 */
package com.t4l.editor.gui;

import com.t4l.ib.ImageBlenderFrame;
import com.t4l.visual.VisualMember;
import com.t4l.visual.VisualTextBox;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Mirrors the selected members about their middles.
 */
public class BasicFlipEditor extends BasicEditor {
    static class SimplePanel extends JPanel {
        final BasicFlipEditor editor;
        JButton horizontalButton = new JButton("Flip Horizontal"), verticalButton = new JButton("Flip Vertical");

        SimplePanel(BasicFlipEditor editor) {
            this.editor = editor;
            BasicFlipEditorActionListener l = new BasicFlipEditorActionListener(this);
            horizontalButton.addActionListener(l);
            verticalButton.addActionListener(l);
            add(horizontalButton);
            add(verticalButton);
        }
    }

    public BasicFlipEditor(ImageBlenderFrame f) {
        super(f);
        panel(new SimplePanel(this), "Flip");
    }

    public void updatePanel(VisualTextBox t) {
    }

    void flip(double sx, double sy) {
        Object[] s = f.getSelectionModel().getSelection();
        // The undo step is recorded once, before any member moves, so the whole flip is undone
        // together.
        f.record(null);
        for (int i = 0; i < s.length; i++) {
            // The selection is used whole, not filtered to text boxes as texts() does.
            Rectangle2D r = ((VisualMember) s[i]).getBounds();
            // The transform is translate(centre)·scale·translate(−centre), applied right to left.
            // With bounds x 10 to 30 (centre 20) and sx = −1, x 10 maps to 30 and x 30 maps to 10.
            AffineTransform t = AffineTransform.getTranslateInstance(r.getCenterX(), r.getCenterY());
            t.scale(sx, sy);
            t.translate(-r.getCenterX(), -r.getCenterY());
            ((VisualMember) s[i]).transform(t);
        }
    }

    void flipHorizontal() {
        flip(-1, 1);
    }

    void flipVertical() {
        flip(1, -1);
    }
}
