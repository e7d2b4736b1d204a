package com.t4l.raster.filters;

import java.awt.Color;

/** Maps each grey level onto the ramp from the foreground colour (dark) to the background (light). */
public class DuoTone extends Filter {
    Color fgcolor = Color.black, bgcolor = Color.white;

    public Color getFgcolor() { return fgcolor; }
    public void setFgcolor(Color c) { fgcolor = c; }
    public Color getBgcolor() { return bgcolor; }
    public void setBgcolor(Color c) { bgcolor = c; }

    protected void apply(int[] in, int[] out, int w, int h) {
        for (int i = 0; i < in.length; i++) {
            out[i] = in[i] & 0xff000000 | mix(fgcolor.getRGB(), bgcolor.getRGB(), lum(in[i]) / 255.0) & 0xffffff;
        }
    }
}
