package com.t4l.raster.filters;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Cuts the picture's edge with a mask picture, a File or a URL stretched over it: where the mask
 * is dark, the picture becomes transparent.
 */
public class CoolEdge extends Filter {
    Object src;

    public void setSrc(Object o) {
        src = o;
    }

    protected void apply(int[] in, int[] out, int w, int h) {
        System.arraycopy(in, 0, out, 0, in.length);
        if (src == null) return;
        BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        try {
            Graphics2D g = mask.createGraphics();
            g.drawImage(src instanceof File ? ImageIO.read((File) src) : ImageIO.read((URL) src), 0, 0, w, h, null);
            g.dispose();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        for (int i = 0; i < in.length; i++) {
            out[i] = (a(in[i]) * lum(mask.getRGB(i % w, i / w)) / 255) << 24 | in[i] & 0xffffff;
        }
    }
}
