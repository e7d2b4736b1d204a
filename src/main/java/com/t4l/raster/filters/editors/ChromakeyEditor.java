/*
 * Builds the Chroma Key panel: a range slider from 0 to 100, On and Off radio buttons, a
 * whole-picture check box and a key-picking button, with the four buttons sharing one action
 * listener. updatePanel enables or disables the slider, check box and pick button together
 * according to whether On is selected.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.Chromakey;
import com.t4l.swing.FloatSlider;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class ChromakeyEditor extends FilterEditor<Chromakey> {
    static class SimplePanel extends javax.swing.JPanel {
        final ChromakeyEditor editor;
        FloatSlider amountSlider;
        /**
         * The starting states, On and whole picture checked, match Chromakey's defaults for
         * chromaKeying and globalKey, as the slider's 20 matches its chromaRange.
         */
        JRadioButton onButton = new JRadioButton("On", true), offButton = new JRadioButton("Off");
        JCheckBox chromaGlobalKey = new JCheckBox("Whole picture", true);
        /** Its ChangeEvent, with the source "eyedropperButton", asks for the key to be picked from the picture. */
        JButton eyedropperButton = new JButton("Pick Key Color");

        SimplePanel(ChromakeyEditor editor) {
            this.editor = editor;
            amountSlider = slider(this, "Range", 0, 100, 20, new ChromakeyEditorChangeListener(this));
            ChromakeyEditorActionListener l = new ChromakeyEditorActionListener(this);
            ButtonGroup g = new ButtonGroup();
            // Only the first two, On and Off, join the ButtonGroup, so choosing one clears the
            // other while the check box and pick button stay independent.
            AbstractButton[] b = { onButton, offButton, chromaGlobalKey, eyedropperButton };
            for (int i = 0; i < b.length; i++) {
                put(this, b[i]).addActionListener(l);
                if (i < 2) g.add(b[i]);
            }
        }

        /** The key's controls work only while keying is on. */
        void updatePanel() {
            amountSlider.getSlider().setEnabled(onButton.isSelected());
            chromaGlobalKey.setEnabled(onButton.isSelected());
            eyedropperButton.setEnabled(onButton.isSelected());
        }
    }

    public ChromakeyEditor() {
        super("Chroma Key", new Chromakey());
        panel = new SimplePanel(this);
    }
}
