package com.t4l.raster.filters;

/**
 * Twists the middle of the picture: by angle degrees at the centre, less outward, to nothing at
 * the edge of a circle diameter percent of the picture's smaller side across.
 */
public class Swirl extends Filter {
    float angle = 90, diameter = 100;

    public float getAngle() { return angle; }
    public void setAngle(float f) { angle = f; }
    public float getDiameter() { return diameter; }
    public void setDiameter(float f) { diameter = f; }

    protected void apply(int[] in, int[] out, int w, int h) {
        double cx = w / 2.0, cy = h / 2.0, r = Math.min(w, h) * diameter / 200;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = x + 0.5 - cx, dy = y + 0.5 - cy, d = Math.sqrt(dx * dx + dy * dy);
                double t = d < r ? Math.toRadians(angle) * (1 - d / r) : 0;
                out[y * w + x] = at(in, w, h, (int) Math.floor(cx + dx * Math.cos(t) - dy * Math.sin(t)),
                        (int) Math.floor(cy + dx * Math.sin(t) + dy * Math.cos(t)));
            }
        }
    }
}
