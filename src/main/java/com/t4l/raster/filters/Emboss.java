package com.t4l.raster.filters;

/** Raises the picture's edges out of a grey surface lit from the top left, by amount. */
public class Emboss extends Filter {
    float amount = 1;

    public void setAmount(float f) {
        amount = f;
    }

    protected void apply(int[] in, int[] out, int w, int h) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double d = 128 + (lum(at(in, w, h, x + 1, y + 1)) - lum(at(in, w, h, x - 1, y - 1))) * amount;
                out[y * w + x] = argb(a(in[y * w + x]), d, d, d);
            }
        }
    }
}
