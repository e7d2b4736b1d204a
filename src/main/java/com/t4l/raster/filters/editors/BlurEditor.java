/*
 * Builds the Blur panel, one amount slider from 0 to 10 starting at 2, Blur's own default; Blur
 * rounds the value to a whole-pixel radius, so 2.4 blurs like 2.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.Blur;

public class BlurEditor extends FilterEditor<Blur> {
    static class SimplePanel extends javax.swing.JPanel {
        final BlurEditor editor;
        com.t4l.swing.FloatSlider amountSlider;

        SimplePanel(BlurEditor editor) {
            this.editor = editor;
            amountSlider = slider(this, "Amount", 0, 10, 2, new BlurEditorChangeListener(this));
        }
    }

    public BlurEditor() {
        super("Blur", new Blur());
        panel = new SimplePanel(this);
    }
}
