/*
 * Holds a picture's size, an optional background fill and an ordered list of members, with index 0
 * on top. Painting clips to the size, fills when the fill is on, then paints members from last to
 * first so that earlier ones cover later ones. Hit testing walks the list from the front for the
 * same reason. A rendering kept by cache() replaces all that drawing until uncache() or setState()
 * clears it. The fill and the helper values are transient and are restored by the serialization
 * hooks.
 */
package com.t4l.visual;

import com.t4l.awt.Paintable;
import com.t4l.html.HTMLExporter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A picture: a size, an optional fill and its members, the first on top.
 */
public class VisualCanvas extends VisualMember implements Paintable, HTMLExporter {
    int width, height;
    boolean fillActive;
    transient Paint fill = Color.white;
    Vector children = new Vector();
    /**
     * These per-session values are neither cloned nor serialized; a clone or a deserialized canvas
     * starts with an empty table.
     */
    transient Hashtable transientValues = new Hashtable();
    transient BufferedImage cached;

    public VisualCanvas(int width, int height) {
        this.width = width;
        this.height = height;
        name = "Untitled";
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public int getChildCount() {
        return children.size();
    }

    public VisualMember getChildAt(int i) {
        return (VisualMember) children.get(i);
    }

    public int indexOf(VisualMember m) {
        return children.indexOf(m);
    }

    public void add(VisualMember m, int index) {
        // Out-of-range indexes are clamped: -5 inserts at the top, and 9 with three members
        // appends at the bottom.
        children.add(Math.max(0, Math.min(index, children.size())), m);
    }

    public void remove(VisualMember m) {
        children.remove(m);
    }

    /** The top member at the point, or null. */
    public VisualMember getMemberAt(Point2D p) {
        for (int i = 0; i < children.size(); i++) {
            if (getChildAt(i).getBounds().contains(p)) return getChildAt(i);
        }
        return null;
    }

    public boolean isFillActive() {
        return fillActive;
    }

    public void setFillActive(boolean b) {
        fillActive = b;
    }

    public Paint getFill() {
        return fill;
    }

    public void setFill(Paint p) {
        fill = p;
    }

    public void setTransientValue(String key, Object value) {
        // Hashtable refuses null values, so a null value means removal.
        if (value == null) transientValues.remove(key);
        else transientValues.put(key, value);
    }

    public Object getTransientValue(String key) {
        return transientValues.get(key);
    }

    /** Keeps a rendering to paint from until uncache(). */
    public void cache() {
        cached = getImage();
    }

    public void uncache() {
        cached = null;
    }

    public Rectangle2D getLocalBounds() {
        return new Rectangle2D.Double(0, 0, width, height);
    }

    protected void paintMember(Graphics2D g) {
        if (cached != null) {
            g.drawImage(cached, 0, 0, null);
            return;
        }
        g.clipRect(0, 0, width, height);
        if (fillActive) {
            g.setPaint(fill);
            g.fillRect(0, 0, width, height);
        }
        for (int i = children.size() - 1; i >= 0; i--) {
            getChildAt(i).paint(g);
        }
    }

    public BufferedImage getImage() {
        // The rendering goes through paint(), so the canvas's own transform applies; areas with no
        // fill and no member stay transparent.
        BufferedImage b = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        paint(g);
        g.dispose();
        return b;
    }

    public Object clone() {
        VisualCanvas c = (VisualCanvas) super.clone();
        c.children = new Vector();
        for (int i = 0; i < children.size(); i++) {
            c.children.add(getChildAt(i).clone());
        }
        c.transientValues = new Hashtable();
        return c;
    }

    /** Takes the size, fill, members and name of another canvas. */
    public void setState(VisualCanvas c) {
        width = c.width;
        height = c.height;
        fillActive = c.fillActive;
        fill = c.fill;
        // The member list is shared with c, not copied, so later edits to either list show in
        // both.
        children = c.children;
        name = c.name;
        cached = null;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The fill is written after the default fields, and readObject must read it back at this
        // same position.
        writePaint(out, fill);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        fill = readPaint(in);
        // Deserialization leaves transient fields null instead of running their initializers, so
        // the table is rebuilt here.
        transientValues = new Hashtable();
    }
}
