/*
 * Builds the Duo Tone panel: foreground and background colour wells starting at black and white,
 * DuoTone's own defaults, sharing one action listener. With these colours each pixel becomes the
 * grey of its own luminance.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.DuoTone;
import com.t4l.swing.ColorWell;

import java.awt.Color;

public class DuoToneEditor extends FilterEditor<DuoTone> {
    static class SimplePanel extends javax.swing.JPanel {
        final DuoToneEditor editor;
        ColorWell fgcolorwell, bgcolorwell;

        SimplePanel(DuoToneEditor editor) {
            this.editor = editor;
            DuoToneEditorActionListener l = new DuoToneEditorActionListener(this);
            fgcolorwell = well(this, Color.black, l);
            bgcolorwell = well(this, Color.white, l);
        }
    }

    public DuoToneEditor() {
        super("Duo Tone", new DuoTone());
        panel = new SimplePanel(this);
    }
}
