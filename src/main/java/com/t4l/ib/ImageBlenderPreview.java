package com.t4l.ib;

import com.t4l.visual.VisualMember;
import com.t4l.visual.VisualTextBox;
import com.t4l.visual.swing.VisualCanvasPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The main window's view of the picture; the mode is the chosen tool.
 */
class ImageBlenderPreview extends VisualCanvasPanel {
    static final int MOVE_MODE = 1, MARQUEE_MODE = 2, ZOOM_IN_MODE = 3, LINE_MODE = 4, BRUSH_MODE = 5,
            AIRBRUSH_MODE = 6, FLOOD_MODE = 7, GRADIENT_MODE = 8, CLONE_MODE = 9, GOO_MODE = 10, BLENDER_MODE = 11,
            EFFECTS_MODE = 12, ERASER_MODE = 13, EYEDROPPER_MODE = 14, SHAPES_MODE = 15;

    final ImageBlenderFrame frame;

    ImageBlenderPreview(ImageBlenderFrame frame) {
        this.frame = frame;
        getContentPanel().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (getMode() != NO_MODE || getCanvas() == null) return;
                VisualMember m = getCanvas().getMemberAt(toCanvas(e.getPoint()));
                getSelectionModel().setSelection(m == null ? new Object[0] : new Object[] { m });
                if (m instanceof VisualTextBox && e.getClickCount() == 2) editText((VisualTextBox) m);
            }
        });
    }

    /** The canvas itself is never one of the selected objects here. */
    boolean isTreatingCanvasAsObject() {
        return false;
    }

    void editText(VisualTextBox t) {
        JTextArea a = new JTextArea(t.getText(), 5, 30);
        if (JOptionPane.showConfirmDialog(frame, new JScrollPane(a), "Edit Text", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        frame.record(null);
        t.setText(a.getText());
    }
}
