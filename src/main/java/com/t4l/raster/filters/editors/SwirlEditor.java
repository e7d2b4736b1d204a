/*
 * Builds the Swirl panel: an angle slider from -360 to 360 degrees starting at 90 and a diameter
 * slider from 0 to 200 percent starting at 100, both Swirl's defaults, sharing one change
 * listener. At 100 the twist circle just fits the picture's smaller side, and at 200 its radius
 * equals that side.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.Swirl;

public class SwirlEditor extends FilterEditor<Swirl> {
    static class SimplePanel extends javax.swing.JPanel {
        final SwirlEditor editor;
        com.t4l.swing.FloatSlider angleSlider, diameterSlider;

        SimplePanel(SwirlEditor editor) {
            this.editor = editor;
            SwirlPanelChangeListener l = new SwirlPanelChangeListener(this);
            angleSlider = slider(this, "Angle", -360, 360, 90, l);
            diameterSlider = slider(this, "Diameter", 0, 200, 100, l);
        }
    }

    public SwirlEditor() {
        super("Swirl", new Swirl());
        panel = new SimplePanel(this);
    }
}
