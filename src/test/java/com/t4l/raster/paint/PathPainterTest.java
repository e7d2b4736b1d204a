/*
 * Checks that PathPainter stamps a brush image along a shape's outline and along single segments.
 * It also checks that the overloads of drawSegment report the area they paint, fill a colour
 * behind the segment and leave the caller's transform in place. Each test paints onto a
 * transparent 50×50 ARGB canvas and reads pixels back.
 */
package com.t4l.raster.paint;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PathPainterTest {
    /**
     * Builds a fully opaque square of one colour, so any pixel the brush covers reads exactly
     * c.getRGB().
     */
    static BufferedImage image(int size, Color c) {
        BufferedImage b = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, size, size);
        g.dispose();
        return b;
    }

    @Test
    public void strokesTheOutlineWithTheBrush() {
        BufferedImage canvas = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = canvas.createGraphics();
        PathPainter.paint(g, new Rectangle(10, 10, 30, 30), image(3, Color.red));
        // The rectangle from (10,10) to (40,40) has its top edge at y=10 and its left edge at
        // x=10, and these two points are the middles of those edges; the centre (25,25) must stay
        // 0, fully transparent.
        assertEquals(Color.red.getRGB(), canvas.getRGB(25, 10));
        assertEquals(Color.red.getRGB(), canvas.getRGB(10, 25));
        assertEquals(0, canvas.getRGB(25, 25));
    }

    @Test
    public void rotatedOrSplatteredSegmentsReturnTheAreaTouched() {
        Graphics2D g = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB).createGraphics();
        BufferedImage brush = image(4, Color.blue);
        // The short overload is expected to give null, while either longer overload with true as
        // its last flag gives bounds that hold both endpoints, or are at least 30 wide, the
        // distance from x=10 to x=40.
        assertNull(PathPainter.drawSegment(g, brush, 10, 10, 40, 10));
        Rectangle2D r = PathPainter.drawSegment(g, brush, 10, 10, 40, 10, null, -1, true);
        assertTrue(r.contains(10, 10) && r.contains(40, 10));
        r = PathPainter.drawSegment(g, brush, 10, 10, 40, 10, null, -1, false, true);
        assertTrue(r.getWidth() >= 30);
    }

    @Test
    public void aColorFillsBehindTheSegmentAndTheCallersTransformIsKept() {
        BufferedImage canvas = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = canvas.createGraphics();
        BufferedImage brush = image(4, Color.blue);
        PathPainter.drawSegment(g, brush, 10, 10, 40, 10, Color.green);
        // (25,13) lies 3 px below the segment's line at y=10, where the fill colour is expected.
        assertEquals(Color.green.getRGB(), canvas.getRGB(25, 13));
        // The translation moves the second segment down to y=30, so the checks repeat at y=30 and
        // y=33; the last assertion expects drawSegment to leave the translation at 20.
        g.translate(0, 20);
        PathPainter.drawSegment(g, brush, 10, 10, 40, 10, Color.green, -1, true);
        assertEquals(Color.green.getRGB(), canvas.getRGB(25, 33));
        assertEquals(Color.blue.getRGB(), canvas.getRGB(25, 30));
        assertEquals(20, g.getTransform().getTranslateY(), 0.001);
    }
}
