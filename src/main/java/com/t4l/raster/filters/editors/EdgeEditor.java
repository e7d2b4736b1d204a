/*
 * Builds the Edge panel, one amount slider from 0 to 5 starting at Edge's default of 1; amount
 * multiplies the gradient length before clamping, so larger values turn faint edges white.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.Edge;

public class EdgeEditor extends FilterEditor<Edge> {
    static class SimplePanel extends javax.swing.JPanel {
        final EdgeEditor editor;
        com.t4l.swing.FloatSlider amountSlider;

        SimplePanel(EdgeEditor editor) {
            this.editor = editor;
            amountSlider = slider(this, "Amount", 0, 5, 1, new EdgeEditorChangeListener(this));
        }
    }

    public EdgeEditor() {
        super("Edge", new Edge());
        panel = new SimplePanel(this);
    }
}
