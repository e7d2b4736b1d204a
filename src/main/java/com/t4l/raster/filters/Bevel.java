package com.t4l.raster.filters;

/**
 * Lights the picture's edges as if raised: a bevel amount (0 to 1) of 20 pixels wide, height (0
 * to 1) deep, lit from the angle.
 */
public class Bevel extends Filter {
    float amount = 0.25f, height = 0.5f, angle = -0.8f;

    public void setAmount(float f) { amount = f; }
    public void setHeight(float f) { height = f; }
    public void setAngle(float f) { angle = f; }

    protected void apply(int[] in, int[] out, int w, int h) {
        int[] edge = blur(in, w, h, 1 + Math.round(amount * 20), false);
        for (int i = 0; i < edge.length; i++) edge[i] = a(edge[i]);
        double[] l = light(edge, w, h, angle);
        for (int i = 0; i < in.length; i++) out[i] = add(in[i], l[i] * height * 255 * 4);
    }
}
