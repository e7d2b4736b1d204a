package com.t4l.raster.filters;

/** Turns pixels brighter than amount (0 to 255) white and the others black. */
public class Threshold extends Filter {
    float amount = 128;

    public void setAmount(float f) {
        amount = f;
    }

    protected void apply(int[] in, int[] out, int w, int h) {
        for (int i = 0; i < in.length; i++) {
            out[i] = in[i] & 0xff000000 | (lum(in[i]) > amount ? 0xffffff : 0);
        }
    }
}
