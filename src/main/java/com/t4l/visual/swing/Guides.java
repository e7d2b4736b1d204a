/*
 * Keeps guide positions in two lists, one per direction, and draws each as a cyan line spanning
 * the given width or height. The lock flag is stored here for callers to read and set.
 */
package com.t4l.visual.swing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.Vector;

/**
 * Horizontal and vertical guide lines over a canvas, at canvas positions. Locked guides stay.
 */
public class Guides {
    /**
     * Positions are boxed as Double in raw Vectors, and paint casts each element back. Anything
     * but a Double added to these lists would fail at that cast.
     */
    Vector horizontal = new Vector(), vertical = new Vector();
    boolean locked;

    public boolean areLocked() {
        return locked;
    }

    public void setLocked(boolean b) {
        locked = b;
    }

    public void add(boolean isHorizontal, double position) {
        (isHorizontal ? horizontal : vertical).add(new Double(position));
    }

    void clear() {
        horizontal.clear();
        vertical.clear();
    }

    void paint(Graphics2D g, double width, double height) {
        g.setColor(Color.cyan);
        for (int i = 0; i < horizontal.size(); i++) {
            double y = ((Double) horizontal.get(i)).doubleValue();
            g.draw(new Line2D.Double(0, y, width, y));
        }
        for (int i = 0; i < vertical.size(); i++) {
            double x = ((Double) vertical.get(i)).doubleValue();
            g.draw(new Line2D.Double(x, 0, x, height));
        }
    }
}
