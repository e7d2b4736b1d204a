/*
 * Checks that VisualCanvas draws its members, an image and a text box, into one image. Changes to
 * text alignment, weight and member transforms must change the pixels drawn. A second test checks
 * that VisualCanvasPanel paints the canvas zoomed, with its fill and guides. The tests sample
 * single pixels or count pixels of one colour in column ranges.
 */
package com.t4l.visual;

import static org.junit.Assert.*;

import com.t4l.visual.swing.VisualCanvasPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class VisualCanvasTest {
    /**
     * Makes a 20×20 opaque red image, so any pixel it covers reads Color.red.getRGB().
     */
    static BufferedImage red() {
        BufferedImage b = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 20, 20);
        return b;
    }

    /** Counts the pixels of colour c in the columns from x0 to x1. */
    static int count(BufferedImage b, int c, int x0, int x1) {
        int n = 0;
        for (int x = x0; x < x1; x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getRGB(x, y) == c) n++;
        return n;
    }

    @Test
    public void paintsImagesAndTextAsSetAndFlipsMembers() {
        VisualCanvas c = new VisualCanvas(200, 30);
        VisualImage image = new VisualImage(red());
        c.add(image, 0);
        // the canvas shows the first line only, aligned in a box as wide as the second
        VisualTextBox t = new VisualTextBox("Hi\nHi Hi Hi", true);
        t.setFill(Color.blue);
        t.transform(AffineTransform.getTranslateInstance(100, 0));
        c.add(t, 0);
        BufferedImage b = c.getImage();
        assertEquals(Color.red.getRGB(), b.getRGB(5, 5));
        // The text sits at x=100; by default its blue shows only in columns 100–150, after
        // setAlignment(2) only further right, and bold gives more blue on the right than the first
        // count.
        int left = count(b, Color.blue.getRGB(), 100, 150);
        assertTrue(left > 0);
        assertEquals(0, count(b, Color.blue.getRGB(), 150, 200));
        t.setAlignment(2);
        assertEquals(0, count(c.getImage(), Color.blue.getRGB(), 100, 150));
        t.setBold(true);
        assertTrue(count(c.getImage(), Color.blue.getRGB(), 150, 200) > left);

        // The matrix maps x to 200 − x, so the red square at columns 0–20 moves to 180–200: (5,5)
        // becomes transparent and (195,5) turns red.
        image.transform(new AffineTransform(-1, 0, 0, 1, 200, 0));
        b = c.getImage();
        assertEquals(0, b.getRGB(5, 5));
        assertEquals(Color.red.getRGB(), b.getRGB(195, 5));
    }

    @Test
    public void panelShowsTheCanvasZoomedWithItsGuides() {
        VisualCanvas c = new VisualCanvas(10, 10);
        c.setFillActive(true);
        c.setFill(Color.green);
        VisualCanvasPanel p = new VisualCanvasPanel();
        p.setCanvas(c, null);
        p.setZoom(2);
        p.getGuides().add(true, 5);
        // The 10×10 canvas at zoom 2 prefers a width of 20.
        assertEquals(20, p.getContentPanel().getPreferredSize().width);
        p.getContentPanel().setSize(30, 20);
        BufferedImage b = new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB);
        p.getContentPanel().paint(b.getGraphics());
        // (19,19) lies inside the zoomed 20×20 canvas and shows the green fill, while (25,5) lies
        // outside it and stays 0; the guide at 5 shows in cyan at y=10 after the zoom.
        assertEquals(Color.green.getRGB(), b.getRGB(19, 19));
        assertEquals(0, b.getRGB(25, 5));
        assertEquals(Color.cyan.getRGB(), b.getRGB(15, 10));
        p.clearGuides();
        // The image is not cleared, so the repaint must cover the old guide pixel with green.
        p.getContentPanel().paint(b.getGraphics());
        assertEquals(Color.green.getRGB(), b.getRGB(15, 10));
    }
}
