/*
 * Edits the fill of the selected text boxes from a panel with a fill checkbox, two colour wells
 * and two picture buttons. The action listener turns control events into calls to the setters
 * here, and each setter changes every selected text box as one undo step. updatePanel copies a
 * box's fill state back into the controls while the adjusting counter is raised, so the echoed
 * events are ignored.
 */
package com.t4l.editor.gui;

import com.t4l.error.ErrorManager;
import com.t4l.ib.ImageBlenderFrame;
import com.t4l.io.MiscIO;
import com.t4l.swing.ColorWell;
import com.t4l.visual.VisualImage;
import com.t4l.visual.VisualTextBox;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The fill of the selected text: on or off, a colour, or a picture.
 */
public class BasicColorFillableEditor extends BasicEditor {
    static class SimplePanel extends JPanel {
        final BasicColorFillableEditor editor;
        ColorWell colorWell1 = new ColorWell(Color.black), colorWell2 = new ColorWell(Color.white);
        JCheckBox fillCheckbox = new JCheckBox("Fill", true);
        JButton chooseFile1 = new JButton("Picture..."), chooseFile2 = new JButton("Texture...");
        /** Above 0 while the panel is set from code. */
        int adjusting;

        SimplePanel(BasicColorFillableEditor editor) {
            this.editor = editor;
            BasicColorFillableEditorActionListener l = new BasicColorFillableEditorActionListener(this);
            fillCheckbox.addActionListener(l);
            colorWell1.addActionListener(l);
            colorWell2.addActionListener(l);
            chooseFile1.addActionListener(l);
            chooseFile2.addActionListener(l);
            add(fillCheckbox);
            add(colorWell1);
            add(colorWell2);
            add(chooseFile1);
            add(chooseFile2);
        }
    }

    public BasicColorFillableEditor(ImageBlenderFrame f) {
        super(f);
        panel(new SimplePanel(this), "Fill");
    }

    public void updatePanel(VisualTextBox t) {
        SimplePanel p = (SimplePanel) panel;
        p.adjusting++;
        p.fillCheckbox.setSelected(t.isFillActive());
        // The second well is usable only while fill is on, as the listener also does when the
        // checkbox is clicked.
        p.colorWell2.setEnabled(t.isFillActive());
        if (t.getFill() instanceof Color) p.colorWell1.setColor((Color) t.getFill());
        p.adjusting--;
    }

    void setFill(Color c) {
        change(texts(), null, t -> t.setFill(c));
    }

    void setFillActive(boolean b) {
        change(texts(), null, t -> t.setFillActive(b));
    }

    /** Fills with a picture file the user chooses; tiled at its own size, or else stretched over each box. */
    void chooseTexturePaintFile(boolean tile) {
        File file = MiscIO.openFileDialog(null, f, null, "Fill with a Picture");
        // A cancelled dialog gives null, so nothing is changed and no undo step is recorded.
        if (file == null) return;
        try {
            // The picture is read before change is called, so a read failure only logs the error
            // and leaves the boxes and the undo history untouched.
            BufferedImage b = new VisualImage(file, null).getImage();
            // When tiling, the anchor is the picture's own size at the origin, so a 64 by 32
            // picture repeats every 64 by 32 units. Otherwise each box's local bounds become the
            // anchor, so one copy of the picture spans that box.
            change(texts(), null, t -> t.setFill(new TexturePaint(b, tile ? new Rectangle(b.getWidth(), b.getHeight()) : t.getLocalBounds())));
        } catch (IOException e) {
            ErrorManager.println(e);
        }
    }
}
