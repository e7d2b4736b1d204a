/*
 * Builds the BrightnessContrast panel: brightness and contrast sliders over -100 to 100, both
 * starting at 0 and sharing one change listener. At 0 apply uses factor 1 and shift 0, leaving the
 * picture unchanged.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.BrightnessContrast;

public class BrightnessContrastEditor extends FilterEditor<BrightnessContrast> {
    static class SimplePanel extends javax.swing.JPanel {
        final BrightnessContrastEditor editor;
        com.t4l.swing.FloatSlider briSlider, conSlider;

        SimplePanel(BrightnessContrastEditor editor) {
            this.editor = editor;
            BrightnessContrastEditorChangeListener l = new BrightnessContrastEditorChangeListener(this);
            briSlider = slider(this, "Brightness", -100, 100, 0, l);
            // Contrast -100 makes the factor 0, flattening every channel to 128 plus the
            // brightness shift.
            conSlider = slider(this, "Contrast", -100, 100, 0, l);
        }
    }

    public BrightnessContrastEditor() {
        super("Brightness and Contrast", new BrightnessContrast());
        panel = new SimplePanel(this);
    }
}
