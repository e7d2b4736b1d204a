/*
 * Stretches each colour channel around mid-grey 128 by the contrast factor, then shifts it by the
 * brightness, keeping alpha; the setters only store values that apply reads.
 */
package com.t4l.raster.filters;

/** Brightness and contrast, each from -100 to 100. */
public class BrightnessContrast extends Filter {
    float brightness, contrast;

    public void setBrightness(float f) {
        brightness = f;
    }

    public void setContrast(float f) {
        contrast = f;
    }

    protected void apply(int[] in, int[] out, int w, int h) {
        // Contrast 50 gives c = 1.5 and brightness 20 gives d = 51, so a red of 200 becomes (200 -
        // 128) * 1.5 + 128 + 51 = 287, which argb clamps to 255.
        double c = (100 + contrast) / 100, d = brightness * 255 / 100;
        for (int i = 0; i < in.length; i++) {
            int p = in[i];
            out[i] = argb(a(p), (r(p) - 128) * c + 128 + d, (g(p) - 128) * c + 128 + d, (b(p) - 128) * c + 128 + d);
        }
    }
}
