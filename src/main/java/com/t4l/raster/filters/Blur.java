package com.t4l.raster.filters;

/** Softens the picture by averaging each pixel with its neighbours within amount pixels. */
public class Blur extends Filter {
    float amount = 2;

    public void setAmount(float f) {
        amount = f;
    }

    protected void apply(int[] in, int[] out, int w, int h) {
        System.arraycopy(blur(in, w, h, Math.round(amount), true), 0, out, 0, in.length);
    }
}
