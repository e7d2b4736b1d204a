/*
 * Shows a modal OK/Cancel dialog with width and height spinners that start at the canvas's current
 * size. Only OK passes the two spinner values to the frame's setCanvasSize; Cancel or closing the
 * dialog leaves the canvas unchanged.
 */
package com.t4l.ib.editors;

import com.t4l.ib.ImageBlenderFrame;
import com.t4l.swing.BoundedSpinnerNumberEditor;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the picture's width and height.
 */
public class IBCanvasDimensionEditor {
    final ImageBlenderFrame frame;

    public IBCanvasDimensionEditor(ImageBlenderFrame frame) {
        this.frame = frame;
    }

    public void showDialog() {
        // The canvas width and height must lie between 1 and 8000, because SpinnerNumberModel
        // rejects a starting value outside its bounds.
        JSpinner w = spinner(frame.getCanvas().getWidth()), h = spinner(frame.getCanvas().getHeight());
        JPanel p = new JPanel(new GridLayout(2, 2, 4, 4));
        p.add(new JLabel("Width"));
        p.add(w);
        p.add(new JLabel("Height"));
        p.add(h);
        if (JOptionPane.showConfirmDialog(frame, p, "Image Size", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
            frame.setCanvasSize(((Number) w.getValue()).intValue(), ((Number) h.getValue()).intValue());
    }

    /**
     * Each spinner steps by 1 within 1 to 8000, so a 640-pixel width starts at 640.
     */
    static JSpinner spinner(int value) {
        JSpinner s = new JSpinner(new SpinnerNumberModel(value, 1, 8000, 1));
        s.setEditor(new BoundedSpinnerNumberEditor(s));
        return s;
    }
}
