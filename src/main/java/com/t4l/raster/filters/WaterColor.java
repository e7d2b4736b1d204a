package com.t4l.raster.filters;

/** Washes the picture: softened by amount pixels and painted in a few flat tones. */
public class WaterColor extends Filter {
    float amount = 2;

    public void setAmount(float f) {
        amount = f;
    }

    protected void apply(int[] in, int[] out, int w, int h) {
        int[] soft = blur(in, w, h, Math.round(amount), true);
        for (int i = 0; i < in.length; i++) {
            int p = soft[i];
            out[i] = argb(a(in[i]), r(p) / 48 * 48 + 24, g(p) / 48 * 48 + 24, b(p) / 48 * 48 + 24);
        }
    }
}
