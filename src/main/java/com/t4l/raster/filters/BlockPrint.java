package com.t4l.raster.filters;

import java.awt.Color;

/**
 * A two-colour print: pixels darker than amount percent of full brightness take the foreground
 * colour, the others the background.
 */
public class BlockPrint extends Filter {
    Color fgcolor = Color.black, bgcolor = Color.white;
    float amount = 50;

    public Color getFgcolor() { return fgcolor; }
    public void setFgcolor(Color c) { fgcolor = c; }
    public Color getBgcolor() { return bgcolor; }
    public void setBgcolor(Color c) { bgcolor = c; }

    public void setAmount(float f) {
        amount = f;
    }

    protected void apply(int[] in, int[] out, int w, int h) {
        for (int i = 0; i < in.length; i++) {
            Color c = lum(in[i]) < amount * 255 / 100 ? fgcolor : bgcolor;
            out[i] = in[i] & 0xff000000 | c.getRGB() & 0xffffff;
        }
    }
}
