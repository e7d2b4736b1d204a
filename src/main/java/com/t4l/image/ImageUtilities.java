package com.t4l.image;

import java.awt.image.BufferedImage;

public class ImageUtilities {
    /** A new image of that size and type; a new image is already clear. */
    public static BufferedImage checkoutImage(int width, int height, int type, boolean clear) {
        return new BufferedImage(width, height, type);
    }
}
