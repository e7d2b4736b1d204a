/*
 * Builds the Bevel panel: a height slider from 0 to 100 starting at 50, a size slider from 0 to
 * 100 starting at 25, and an AnglePanel, all three reporting to one shared change listener.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.Bevel;
import com.t4l.swing.AnglePanel;

public class BevelEditor extends FilterEditor<Bevel> {
    static class SimplePanel extends javax.swing.JPanel {
        final BevelEditor editor;
        com.t4l.swing.FloatSlider heightSlider, sizeSlider;
        /**
         * With false, clicks and drags only turn the arrow and leave its length at 1.
         */
        AnglePanel anglePanel = new AnglePanel(false);

        SimplePanel(BevelEditor editor) {
            this.editor = editor;
            BevelEditorChangeListener l = new BevelEditorChangeListener(this);
            heightSlider = slider(this, "Height", 0, 100, 50, l);
            sizeSlider = slider(this, "Size", 0, 100, 25, l);
            // This fires a ChangeEvent before the listener is attached on the next line, so only
            // later turns reach it; -0.8 radians points up and to the left.
            anglePanel.setAngle(-0.8f);
            put(this, anglePanel).addChangeListener(l);
        }
    }

    public BevelEditor() {
        super("Bevel", new Bevel());
        panel = new SimplePanel(this);
    }
}
