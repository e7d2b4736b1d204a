/*
 * Builds the Texture panel: a combo box of six texture names with an action listener, plus an
 * amount slider from 0 to 100 starting at 50 and an AnglePanel starting at -0.8 radians, which
 * share one change listener. These start values match Texture's own defaults.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.Texture;
import com.t4l.swing.AnglePanel;
import com.t4l.swing.FloatSlider;

import javax.swing.JComboBox;

public class TextureEditor extends FilterEditor<Texture> {
    static final String BRICKS1 = "Bricks", BRICKS2 = "Bricks 2", BURLAP = "Burlap", METALSKID = "Metal Skid",
            STUCCO = "Stucco", WOODGRAIN = "Woodgrain";

    static class SimplePanel extends javax.swing.JPanel {
        final TextureEditor editor;
        FloatSlider amountSlider;
        /**
         * With false, dragging turns the arrow but leaves its length at 1.
         */
        AnglePanel anglePanel = new AnglePanel(false);
        JComboBox texturesBox = new JComboBox();

        SimplePanel(TextureEditor editor) {
            this.editor = editor;
            // The listener is attached before the items are added, so it already hears the action
            // event JComboBox fires when the first item, Bricks, becomes selected.
            put(this, texturesBox).addActionListener(new TexturePanelActionListener(this));
            String[] names = { BRICKS1, BRICKS2, BURLAP, METALSKID, STUCCO, WOODGRAIN };
            for (int i = 0; i < names.length; i++) texturesBox.addItem(names[i]);
            TexturePanelChangeListener l = new TexturePanelChangeListener(this);
            amountSlider = slider(this, "Amount", 0, 100, 50, l);
            // This fires a ChangeEvent before the listener is attached on the next line, so only
            // later turns reach it.
            anglePanel.setAngle(-0.8f);
            put(this, anglePanel).addChangeListener(l);
        }
    }

    public TextureEditor() {
        super("Texture", new Texture());
        panel = new SimplePanel(this);
    }
}
