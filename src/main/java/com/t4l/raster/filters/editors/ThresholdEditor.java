/*
 * Builds the Threshold panel, one amount slider from 0 to 255 starting at Threshold's default of
 * 128; a pixel turns white only when its luminance is strictly above the amount, so 255 turns
 * every pixel black.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.Threshold;

public class ThresholdEditor extends FilterEditor<Threshold> {
    static class SimplePanel extends javax.swing.JPanel {
        final ThresholdEditor editor;
        com.t4l.swing.FloatSlider amountSlider;

        SimplePanel(ThresholdEditor editor) {
            this.editor = editor;
            amountSlider = slider(this, "Amount", 0, 255, 128, new ThresholdPanelChangeListener(this));
        }
    }

    public ThresholdEditor() {
        super("Threshold", new Threshold());
        panel = new SimplePanel(this);
    }
}
