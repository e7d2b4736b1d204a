/*
 * Shades the picture with a relief read from a texture: apply loads the texture from its URL on
 * each call, tiles its luminance over the picture as a height map, lights that map with
 * Filter.light at angle (radians), and adds the light times amount times 10 to each channel. The
 * copy made first leaves the picture unchanged when there is no texture.
 */
package com.t4l.raster.filters;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

/** Blends a tiled texture picture, lit from the angle as a relief, into the picture by amount (0 to 100). */
public class Texture extends Filter {
    URL texture;
    float amount = 50, angle = -0.8f;

    public URL getTexture() { return texture; }
    public void setTexture(URL u) { texture = u; }
    public void setAmount(float f) { amount = f; }
    public void setAngle(float f) { angle = f; }

    protected void apply(int[] in, int[] out, int w, int h) {
        System.arraycopy(in, 0, out, 0, in.length);
        BufferedImage t;
        try {
            // ImageIO.read returns null for a stream it cannot decode, which the check below
            // treats like no texture; a read failure leaves filter() as a RuntimeException.
            t = texture == null ? null : ImageIO.read(texture);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        if (t == null) return;
        int[] height = new int[in.length];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) height[y * w + x] = lum(t.getRGB(x % t.getWidth(), y % t.getHeight()));
        double[] l = light(height, w, h, angle);
        // Light runs from -1 to 1, so at amount 50 a light of 0.1 adds 50 to each channel, and
        // larger shifts clamp at 0 or 255.
        for (int i = 0; i < in.length; i++) out[i] = add(in[i], l[i] * amount * 10);
    }
}
