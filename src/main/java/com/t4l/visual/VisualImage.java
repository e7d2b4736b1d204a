/*
 * Wraps a BufferedImage as a picture member, keeping its pixels in TYPE_INT_ARGB form. Because the
 * image field is transient, serialization writes it as PNG bytes after the default fields, then
 * reads it back and converts it to ARGB again.
 */
package com.t4l.visual;

import com.t4l.io.MiscIO;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.imageio.ImageIO;

/**
 * A picture layer; its pixels are written as PNG bytes.
 */
public class VisualImage extends VisualMember {
    transient BufferedImage image;

    public VisualImage(BufferedImage image) {
        this.image = toARGB(image);
        name = "Image";
    }

    /** Reads the file; with no name given, the file's name is taken. */
    public VisualImage(File file, String name) throws IOException {
        BufferedImage b = ImageIO.read(file);
        // ImageIO.read returns null for formats it cannot decode; that case becomes an IOException
        // here.
        if (b == null) throw new IOException(file.getName() + " is not a picture.");
        image = toARGB(b);
        this.name = name != null ? name : MiscIO.getFileNameWithoutSuffix(file.getName());
    }

    /**
     * An image already in INT_ARGB is returned as is; any other type is redrawn into a new ARGB
     * image of the same size.
     */
    public static BufferedImage toARGB(BufferedImage b) {
        if (b.getType() == BufferedImage.TYPE_INT_ARGB) return b;
        BufferedImage c = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = c.createGraphics();
        g.drawImage(b, 0, 0, null);
        g.dispose();
        return c;
    }

    public BufferedImage getImage() {
        return image;
    }

    public void setImage(BufferedImage b) {
        image = b;
    }

    public Rectangle2D getLocalBounds() {
        return new Rectangle2D.Double(0, 0, image.getWidth(), image.getHeight());
    }

    protected void paintMember(Graphics2D g) {
        g.drawImage(image, 0, 0, null);
    }

    public Object clone() {
        VisualImage v = (VisualImage) super.clone();
        // The raster is copied, so drawing on the clone's pixels leaves this image unchanged.
        v.image = new BufferedImage(image.getColorModel(), image.copyData(null), false, null);
        return v;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // This must stay the next object after the default fields, to match the read order in
        // readObject.
        out.writeObject(toPNG(image));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        image = toARGB(ImageIO.read(new ByteArrayInputStream((byte[]) in.readObject())));
    }
}
