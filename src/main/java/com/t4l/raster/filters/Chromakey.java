package com.t4l.raster.filters;

import java.awt.Point;

/**
 * Makes the pixels near the key colour, the colour at the picked point, transparent: within the
 * range (0 to 100) of colour difference, everywhere with a global key, or else only those joined
 * to the picked point.
 */
public class Chromakey extends Filter {
    boolean chromaKeying = true, globalKey = true;
    float chromaRange = 20;
    Point keyPoint = new Point();

    public void setChromaKeying(boolean b) { chromaKeying = b; }
    public void setGlobalKey(boolean b) { globalKey = b; }
    public void setChromaRange(float f) { chromaRange = f; }
    public void setKeyPoint(Point p) { keyPoint = p; }

    protected void apply(int[] in, int[] out, int w, int h) {
        System.arraycopy(in, 0, out, 0, in.length);
        if (!chromaKeying) return;
        int start = Math.max(0, Math.min(h - 1, keyPoint.y)) * w + Math.max(0, Math.min(w - 1, keyPoint.x));
        int key = in[start];
        double range = chromaRange * 442 / 100;
        boolean[] seen = new boolean[in.length];
        java.util.Stack todo = new java.util.Stack();
        todo.push(new Integer(start));
        for (int i = 0; globalKey ? i < in.length : !todo.isEmpty(); i++) {
            int j = globalKey ? i : ((Integer) todo.pop()).intValue(), p = in[j];
            if (seen[j]) continue;
            seen[j] = true;
            if (Math.sqrt(Math.pow(r(p) - r(key), 2) + Math.pow(g(p) - g(key), 2)
                    + Math.pow(b(p) - b(key), 2)) > range) continue;
            out[j] = 0;
            if (globalKey) continue;
            int x = j % w, y = j / w;
            if (x > 0) todo.push(new Integer(j - 1));
            if (x < w - 1) todo.push(new Integer(j + 1));
            if (y > 0) todo.push(new Integer(j - w));
            if (y < h - 1) todo.push(new Integer(j + w));
        }
    }
}
