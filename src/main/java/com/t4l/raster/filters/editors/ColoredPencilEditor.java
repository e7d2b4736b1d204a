/*
 * Builds the Colored Pencil panel, one amount slider from 0 to 5 starting at ColoredPencil's
 * default of 2; amount scales edge strength, so at 2 any edge of 128 or more shows the pixel's
 * full colour.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.ColoredPencil;

public class ColoredPencilEditor extends FilterEditor<ColoredPencil> {
    static class SimplePanel extends javax.swing.JPanel {
        final ColoredPencilEditor editor;
        com.t4l.swing.FloatSlider amountSlider;

        SimplePanel(ColoredPencilEditor editor) {
            this.editor = editor;
            amountSlider = slider(this, "Amount", 0, 5, 2, new ColoredPencilEditorChangeListener(this));
        }
    }

    public ColoredPencilEditor() {
        super("Colored Pencil", new ColoredPencil());
        panel = new SimplePanel(this);
    }
}
