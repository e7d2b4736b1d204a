/*
 * Builds the Block Print panel: an amount slider from 0 to 100 starting at 50 with its own change
 * listener, and foreground and background colour wells starting at black and white that share one
 * action listener. The constructor hands FilterEditor the name and a new BlockPrint, then sets the
 * panel that getPanel returns.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.BlockPrint;
import com.t4l.swing.ColorWell;

import java.awt.Color;

public class BlockPrintEditor extends FilterEditor<BlockPrint> {
    static class SimplePanel extends javax.swing.JPanel {
        final BlockPrintEditor editor;
        com.t4l.swing.FloatSlider amountSlider;
        ColorWell fgcolorwell, bgcolorwell;

        SimplePanel(BlockPrintEditor editor) {
            this.editor = editor;
            amountSlider = slider(this, "Amount", 0, 100, 50, new BlockPrintEditorChangeListener(this));
            BlockPrintEditorActionListener l = new BlockPrintEditorActionListener(this);
            fgcolorwell = well(this, Color.black, l);
            bgcolorwell = well(this, Color.white, l);
        }
    }

    public BlockPrintEditor() {
        super("Block Print", new BlockPrint());
        panel = new SimplePanel(this);
    }
}
