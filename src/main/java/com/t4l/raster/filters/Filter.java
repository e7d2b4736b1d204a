package com.t4l.raster.filters;

import java.awt.image.BufferedImage;

/**
 * An effect on a picture. filter() leaves the source alone and returns a new ARGB picture.
 */
public abstract class Filter {
    boolean running;

    public BufferedImage filter(BufferedImage src) {
        running = true;
        try {
            int w = src.getWidth(), h = src.getHeight();
            int[] in = src.getRGB(0, 0, w, h, null, 0, w), out = new int[in.length];
            apply(in, out, w, h);
            BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            b.setRGB(0, 0, w, h, out, 0, w);
            return b;
        } finally {
            running = false;
        }
    }

    public boolean isFilterRunning() {
        return running;
    }

    /** Writes the filtered pixels of in, w by h, into out. */
    protected abstract void apply(int[] in, int[] out, int w, int h);

    static int a(int p) { return p >>> 24; }
    static int r(int p) { return p >> 16 & 255; }
    static int g(int p) { return p >> 8 & 255; }
    static int b(int p) { return p & 255; }

    static int lum(int p) {
        return (r(p) * 299 + g(p) * 587 + b(p) * 114) / 1000;
    }

    static int clamp(double v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5);
    }

    static int argb(int a, double r, double g, double b) {
        return a << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    /** Adds d to each colour channel. */
    static int add(int p, double d) {
        return argb(a(p), r(p) + d, g(p) + d, b(p) + d);
    }

    /** The colour t of the way from p to q. */
    static int mix(int p, int q, double t) {
        return argb(clamp(a(p) + (a(q) - a(p)) * t), r(p) + (r(q) - r(p)) * t, g(p) + (g(q) - g(p)) * t,
                b(p) + (b(q) - b(p)) * t);
    }

    /** The pixel at x, y, taken from the nearest edge when outside. */
    static int at(int[] px, int w, int h, int x, int y) {
        return px[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }

    /** A box blur of radius r; outside the picture counts as transparent black, or with clampEdges as the edge. */
    static int[] blur(int[] px, int w, int h, int r, boolean clampEdges) {
        return pass(pass(px, w, h, r, clampEdges, true), w, h, r, clampEdges, false);
    }

    static int[] pass(int[] in, int w, int h, int r, boolean clampEdges, boolean horizontal) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] s = new int[4];
                for (int k = -r; k <= r; k++) {
                    int xx = horizontal ? x + k : x, yy = horizontal ? y : y + k;
                    if (!clampEdges && (xx < 0 || yy < 0 || xx >= w || yy >= h)) continue;
                    int p = at(in, w, h, xx, yy);
                    s[0] += a(p); s[1] += r(p); s[2] += g(p); s[3] += b(p);
                }
                int n = 2 * r + 1;
                out[y * w + x] = argb(clamp((double) s[0] / n), (double) s[1] / n, (double) s[2] / n, (double) s[3] / n);
            }
        }
        return out;
    }

    /**
     * Lights a height map from the angle (clockwise from up): returns each pixel's light, from -1
     * facing away to 1 facing the light.
     */
    static double[] light(int[] height, int w, int h, float angle) {
        double lx = Math.sin(angle), ly = -Math.cos(angle);
        double[] l = new double[height.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double gx = at(height, w, h, x + 1, y) - at(height, w, h, x - 1, y);
                double gy = at(height, w, h, x, y + 1) - at(height, w, h, x, y - 1);
                l[y * w + x] = -(gx * lx + gy * ly) / 510;
            }
        }
        return l;
    }
}
