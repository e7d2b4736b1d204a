/*
 * Builds the Water Color panel, one amount slider from 0 to 10 starting at WaterColor's default of
 * 2; the value is rounded to the blur radius, so below 0.5 there is no softening and only the flat
 * tones remain.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.WaterColor;

public class WaterColorEditor extends FilterEditor<WaterColor> {
    static class SimplePanel extends javax.swing.JPanel {
        final WaterColorEditor editor;
        com.t4l.swing.FloatSlider amountSlider;

        SimplePanel(WaterColorEditor editor) {
            this.editor = editor;
            amountSlider = slider(this, "Amount", 0, 10, 2, new WaterColorPanelChangeListener(this));
        }
    }

    public WaterColorEditor() {
        super("Water Color", new WaterColor());
        panel = new SimplePanel(this);
    }
}
