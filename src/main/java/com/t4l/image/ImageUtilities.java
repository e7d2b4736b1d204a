package com.t4l.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtilities {
    /** A new image of that size and type; a new image is already clear. */
    public static BufferedImage checkoutImage(int width, int height, int type, boolean clear) {
        return new BufferedImage(width, height, type);
    }

    /**
     * Writes the picture in the format its file's suffix names (png, jpg, gif or bmp), width by
     * height; formats without transparency get a white background.
     */
    public static void write(BufferedImage b, int width, int height, File f) throws IOException {
        String format = com.t4l.io.MiscIO.getSuffix(f.getName()).toLowerCase();
        boolean alpha = format.equals("png") || format.equals("gif");
        BufferedImage c = new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = c.createGraphics();
        g.drawImage(b, 0, 0, width, height, alpha ? null : Color.white, null);
        g.dispose();
        if (!ImageIO.write(c, format, f)) throw new IOException("Pictures cannot be written as " + format + ".");
    }
}
