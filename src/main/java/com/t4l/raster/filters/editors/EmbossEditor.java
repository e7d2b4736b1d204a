/*
 * Builds the Emboss panel, one amount slider from 0 to 5 starting at Emboss's default of 1; amount
 * multiplies the diagonal luminance difference added to 128, so 0 gives flat grey.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.Emboss;

public class EmbossEditor extends FilterEditor<Emboss> {
    static class SimplePanel extends javax.swing.JPanel {
        final EmbossEditor editor;
        com.t4l.swing.FloatSlider amountSlider;

        SimplePanel(EmbossEditor editor) {
            this.editor = editor;
            amountSlider = slider(this, "Amount", 0, 5, 1, new EmbossEditorChangeListener(this));
        }
    }

    public EmbossEditor() {
        super("Emboss", new Emboss());
        panel = new SimplePanel(this);
    }
}
