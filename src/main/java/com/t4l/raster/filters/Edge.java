/*
 * Turns the picture into edge strength: it converts each pixel to luminance once, then takes
 * central differences across and down, with at() repeating border pixels, and writes the gradient
 * length times amount as grey with the pixel's own alpha.
 */
package com.t4l.raster.filters;

/** Edge detection: the strength of each pixel's edge, times amount, on black. */
public class Edge extends Filter {
    float amount = 1;

    public void setAmount(float f) {
        amount = f;
    }

    protected void apply(int[] in, int[] out, int w, int h) {
        int[] l = new int[in.length];
        for (int i = 0; i < in.length; i++) l[i] = lum(in[i]);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Luminance 100 on the left and 180 on the right, with no vertical change, gives
                // gx = 80 and e = 80 at amount 1; anything past 255 is clamped by argb.
                double gx = at(l, w, h, x + 1, y) - at(l, w, h, x - 1, y);
                double gy = at(l, w, h, x, y + 1) - at(l, w, h, x, y - 1);
                double e = Math.sqrt(gx * gx + gy * gy) * amount;
                out[y * w + x] = argb(a(in[y * w + x]), e, e, e);
            }
        }
    }
}
