package com.t4l.raster.filters;

/** Draws the picture's edges in its own colours on white paper, as with coloured pencils, by amount. */
public class ColoredPencil extends Filter {
    float amount = 2;

    public void setAmount(float f) {
        amount = f;
    }

    protected void apply(int[] in, int[] out, int w, int h) {
        int[] edge = new int[in.length];
        new Edge().apply(in, edge, w, h);
        for (int i = 0; i < in.length; i++) {
            out[i] = in[i] & 0xff000000 | mix(0xffffff, in[i], Math.min(1, r(edge[i]) * amount / 255)) & 0xffffff;
        }
    }
}
