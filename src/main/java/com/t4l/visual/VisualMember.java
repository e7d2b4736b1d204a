/*
 * Base for picture parts. Each part has a name and an affine transform that maps its local area,
 * from getLocalBounds, into outer coordinates for bounds and painting. The class also holds
 * serialization helpers that store images and texture fills as PNG bytes.
 */
package com.t4l.visual;

import com.t4l.awt.AffineTransformUtils;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.imageio.ImageIO;

/**
 * One named part of a picture, placed by its transform.
 */
public abstract class VisualMember implements Serializable, Cloneable {
    String name;
    AffineTransform transform = new AffineTransform();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AffineTransform getTransform() {
        // Returns a copy, so callers can change it without moving the member.
        return new AffineTransform(transform);
    }

    /** Applies t after the member's own transform. */
    public void transform(AffineTransform t) {
        // preConcatenate makes t act last: with a translate of (10, 0) already set and t a scale
        // of 2, local (0, 0) ends at (20, 0).
        transform.preConcatenate(t);
    }

    /** The member's area before its transform. */
    public abstract Rectangle2D getLocalBounds();

    public Rectangle2D getBounds() {
        return AffineTransformUtils.transform(transform, getLocalBounds());
    }

    public void paint(Graphics2D g) {
        // Working on a copy keeps the transform, and any hints that paintMember sets, off the
        // caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.transform(transform);
        paintMember(g2);
        g2.dispose();
    }

    protected abstract void paintMember(Graphics2D g);

    public Object clone() {
        try {
            VisualMember m = (VisualMember) super.clone();
            // The transform is copied so the clone moves independently.
            m.transform = new AffineTransform(transform);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    static byte[] toPNG(java.awt.image.BufferedImage b) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(b, "png", out);
        return out.toByteArray();
    }

    /** A picture's fill is a Color or a TexturePaint, which is written as PNG bytes. */
    static void writePaint(ObjectOutputStream out, Paint p) throws IOException {
        if (p instanceof TexturePaint) {
            TexturePaint t = (TexturePaint) p;
            // TexturePaint can't be serialized directly, so a texture is written as an array of
            // its PNG bytes and its anchor rectangle. Any other Paint is written as is and must be
            // serializable.
            out.writeObject(new Object[] { toPNG(t.getImage()), t.getAnchorRect() });
        } else {
            out.writeObject(p);
        }
    }

    static Paint readPaint(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Object o = in.readObject();
        // An Object[] can only come from the texture branch of writePaint.
        if (!(o instanceof Object[])) return (Paint) o;
        Object[] t = (Object[]) o;
        return new TexturePaint(ImageIO.read(new ByteArrayInputStream((byte[]) t[0])), (Rectangle2D) t[1]);
    }
}
