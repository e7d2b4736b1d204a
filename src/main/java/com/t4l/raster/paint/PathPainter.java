package com.t4l.raster.paint;

import com.t4l.awt.AffineTransformUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/** Path painter.
 */
public final class PathPainter
{
    /** Returns a fully opaque copy of a color; other paints are
     * returned unchanged.
     */
    public static final Paint createTransparentPaint(final Paint paint)
    {
        // Alpha is forced to 255, so a translucent color becomes opaque; gradients and textures
        // keep their own alpha.
        if (paint instanceof Color)
        {
            final Color clr = (Color) paint;
            return new Color(clr.getRed(), clr.getGreen(),
                    clr.getBlue(), 255);
        }
        return paint;
    }

    /** Strokes the outline of the specified shape with the brush image
    * using specified graphics context.
    */
    public static final void paint(final Graphics2D g, final Shape shape,
            final BufferedImage image)
    {
        paint(g, shape, image, null);
    }

    /** Strokes the outline of the specified shape with the brush image
    * using specified graphics context, passing the given paint on to
    * each drawn segment.
    */
    public static final void paint(final Graphics2D g, final Shape shape,
            final BufferedImage image, final Paint color)
    {
        // Flattening with flatness 1.0 turns curves into line segments, so only MOVETO, LINETO and
        // CLOSE arrive below; the identity transform leaves coordinates unchanged.
        final PathIterator pi = new FlatteningPathIterator(
            shape.getPathIterator(new AffineTransform()), 1.0);

        double x = 0.0;
        double y = 0.0;
        double dx = 0.0;
        double dy = 0.0;
        // mx, my hold the last MOVETO point, so CLOSE can draw back to the start of the subpath.
        double mx = 0.0;
        double my = 0.0;
        final float[] seg = new float[6];
        int segType = 0;
        while (!pi.isDone())
        {
            segType = pi.currentSegment(seg);
            switch (segType)
            {
                case PathIterator.SEG_CLOSE:
                    // Draws the closing edge, then resets the pen to the subpath start.
                    drawSegment(g, image, x, y, mx, my, color);
                    x = mx;
                    y = my;
                    break;

                case PathIterator.SEG_MOVETO:
                    x = seg[0];
                    y = seg[1];
                    mx = x;
                    my = y;
                    break;

                case PathIterator.SEG_LINETO:
                    dx = seg[0];
                    dy = seg[1];
                    drawSegment(g, image, x, y, dx, dy, color);
                    x = dx;
                    y = dy;
                    break;

                default:
                    // A flattened path never yields QUADTO or CUBICTO.
                    throw new Error("Illegal seg type : " + segType);
            }
            pi.next();
        }
    }

    /** Draws a segment using specified image. This is the same as
    * calling <code>drawSegment(g, image, x1, y1, x2, y2, null)</code>.
    */
    public static final Rectangle2D drawSegment(final Graphics2D g,
            final BufferedImage image,
            final double x1, final double y1, final double x2,
            final double y2)
    {
        return drawSegment(g, image, x1, y1, x2, y2, null);
    }

    /** Draws a segment using specified image, provided fill color and
    * default spacing, no rotation, and no splatter effect.
    * This is the same as calling <code>drawSegment(g,
    * image, x1, y1, x2, y2, color, -1.0)</code>.
    */
    public static final Rectangle2D drawSegment(final Graphics2D g,
            final BufferedImage image, final double x1, final double y1,
            final double x2,
            final double y2, final Paint color)
    {
        // -1.0 selects the default spacing; any value <= 0 falls back to 0.025 of the brush width.
        return drawSegment(g, image, x1, y1, x2, y2, color, -1.0);
    }

    /** Draws a segment using specified image, provided fill color and
    * spacing, no rotation, and no splatter effect. This is the same as calling
    * <code>drawSegment(g, image, x1, y1, x2, y2, color, spacing, false)</code>.
    */
    public static final Rectangle2D drawSegment(final Graphics2D g,
            final BufferedImage image, final double x1, final double y1,
            final double x2,
            final double y2, final Paint color, final double spacing)
    {
        return drawSegment(g, image, x1, y1, x2, y2, color, spacing, false);
    }

    /** Draws a segment using specified image, provided fill color, spacing,
    * and rotation, with no splatter effect. This is the same as calling
    * <code>drawSegment(g, image, x1, y1, x2, y2, color, spacing, rotate,
    * false)</code>.
    */
    public static final Rectangle2D drawSegment(final Graphics2D g,
            final BufferedImage image,
            final double x1, final double y1, final double x2, final double y2,
            final Paint color,
            final double spacing, final boolean rotate)
    {
        return drawSegment(g, image, x1, y1, x2, y2, color, spacing,
            rotate, false);
    }

    /** Draws a segment using specified image, provided fill color, spacing,
    * rotation, and splatter effect.
    */
    public static final Rectangle2D drawSegment(final Graphics2D g,
            final BufferedImage image, final double x1, final double y1,
            final double x2, final double y2, final Paint color,
            final double spacing,
            final boolean rotate, final boolean splatter)
    {
        return drawSegment(g, image, x1, y1, x2, y2,
                color, spacing, rotate, splatter, true);
    }

    /** Draws a segment using specified image, provided fill color, spacing,
    * rotation, and splatter effect; when <code>drawfirst</code> is false,
    * the first brush stamp of a straight segment is skipped.
    */
    public static final Rectangle2D drawSegment(final Graphics2D g,
            final BufferedImage image, final double x1, final double y1,
            final double x2,
            final double y2, final Paint color, final double spacing,
            final boolean rotate, final boolean splatter, final boolean drawfirst)
    {
        Rectangle2D r = null;
        // Rotation and splatter need a transform per stamp, so they take the separate path.
        if (splatter || rotate)
        {
            r = drawSegment_splatter(g, image, x1, y1, x2, y2, color, spacing, rotate, splatter, drawfirst);
        }
        else
        {
            r = drawSegment_straight(g, image, x1, y1, x2, y2, color, spacing, drawfirst);
        }
        return r;
    }

    private static final Rectangle2D drawSegment_straight(final Graphics2D g,
            final BufferedImage image, final double x1, final double y1,
            final double x2, final double y2, final Paint color, final double spacing,
            boolean drawfirst)
    {
        // determine distance
        final double dx = x2 - x1;
        final double dy = y2 - y1;
        double distance = Math.sqrt((dx * dx) + (dy * dy));
        // A zero-length segment keeps distance at 1 so the slopes below divide safely; both slopes
        // become 0 and every stamp lands on x1, y1.
        if (distance == 0.0)
        {
            distance = 1.0;
        }

        // determine increments between each step
        final double slopex = dx / distance;
        final double slopey = dy / distance;

        // determine size and spacing
        final int brushWidth = image.getWidth();
        final int brushHeight = image.getHeight();
        final double brushWidthRadius = brushWidth * 0.5f;
        final double brushHeightRadius = brushHeight * 0.5f;

        // fill background
        if (color != null)
        {
            // Covers the segment's bounding box grown by half a brush plus 2 pixels on each side.
            // Example: x1=10, x2=30, brush 8 wide gives rx=4, rw=32, spanning 4 to 36.
            final int rx = (int) (Math.min(x1, x2)
                - brushWidthRadius - 2.0 + 0.5);
            final int ry = (int) (Math.min(y1, y2)
                - brushHeightRadius - 2.0 + 0.5);
            final int rw = (int) (Math.abs(x1 - x2)
                + brushWidth + 4.0 + 0.5);
            final int rh = (int) (Math.abs(y1 - y2)
                + brushHeight + 4.0 + 0.5);

            // The caller's color and composite are restored after the fill.
            final Color c = g.getColor();
            final Composite comp = g.getComposite();
            g.setComposite(
                java.awt.AlphaComposite.getInstance(
                    java.awt.AlphaComposite.SRC_OVER, 1.0f));
            g.setPaint(color);
            g.fillRect(rx, ry, rw, rh);
            g.setComposite(comp);
            g.setColor(c);
        }

        // determine spacing
        double stepSize = spacing;
        if (stepSize <= 0)
        {
            stepSize = 0.025;
        }
        // Spacing is a fraction of the brush width: the default 0.025 on a 40-pixel brush gives a
        // stamp every pixel.
        stepSize *= brushWidth;

        // draw segment, starting at x1, y1
        final int tx = (int) (x1 - brushWidthRadius + 0.5);
        final int ty = (int) (y1 - brushHeightRadius + 0.5);
        int dx1;
        int dy1;
        int dx2;
        int dy2;
        // Last drawn position; the first stamp differs from it unless it falls exactly at -999,
        // -999.
        int px = -999;
        int py = -999;
        // i runs from 0 up to and including distance.
        for (double i = 0; i <= distance; i += stepSize)
        {
            // skip first?
            if (!drawfirst)
            {
                drawfirst = true;
            }
            else
            {
                dx1 = (int) (tx + (i * slopex));
                dy1 = (int) (ty + (i * slopey));

                // Steps that truncate to the same pixel as the previous stamp are not drawn again.
                if ((dx1 != px) || (dy1 != py))
                {
                    dx2 = dx1 + brushWidth;
                    dy2 = dy1 + brushHeight;

                    g.drawImage(image,
                        dx1, dy1, dx2, dy2,
                        0, 0, brushWidth, brushHeight,
                        null);

                    px = dx1;
                    py = dy1;
                }
            }
        }

        // Always returns null; only the rotate or splatter path reports affected bounds.
        return null;
    }

    private static final Rectangle2D drawSegment_splatter(final Graphics2D g,
            final BufferedImage image, final double x1, final double y1,
            final double x2, final double y2, final Paint color, final double spacing,
            final boolean rotate, final boolean splatter, final boolean drawfirst)
    {
        // determine distance
        final double dx = x2 - x1;
        final double dy = y2 - y1;
        double distance = Math.sqrt((dx * dx) + (dy * dy));
        if (distance == 0.0)
        {
            distance = 1.0;
        }

        // determine angle from x-axis
        double angle = Math.atan2(dy, dx);
        // The brush turns with the segment direction plus a quarter turn: a segment pointing along
        // +x rotates the brush by pi/2.
        angle += (Math.PI / 2);

        // determine increments between each step
        final double slopex = dx / distance;
        final double slopey = dy / distance;

        // determine size and spacing
        final int brushWidth = image.getWidth();
        final int brushHeight = image.getHeight();
        final double brushWidthRadius = brushWidth * 0.5f;
        final double brushHeightRadius = brushHeight * 0.5f;

        // fill background
        if (color != null)
        {
            final int rx = (int) (Math.min(x1, x2)
                - brushWidthRadius - 2.0 + 0.5);
            final int ry = (int) (Math.min(y1, y2)
                - brushHeightRadius - 2.0 + 0.5);
            final int rw = (int) (Math.abs(x1 - x2)
                + brushWidth + 4.0 + 0.5);
            final int rh = (int) (Math.abs(y1 - y2)
                + brushHeight + 4.0 + 0.5);

            final Color c = g.getColor();
            final Composite comp = g.getComposite();
            g.setComposite(
                java.awt.AlphaComposite.getInstance(
                    java.awt.AlphaComposite.SRC_OVER, 1.0f));
            g.setPaint(color);
            g.fillRect(rx, ry, rw, rh);
            g.setComposite(comp);
            g.setColor(c);
        }

        // determine spacing
        double stepSize = spacing;
        if (stepSize <= 0)
        {
            stepSize = 0.025;
        }
        stepSize *= brushWidth;

        // draw segment, starting at x1, y1
        int dx1;
        int dy1;
        int dx2;
        int dy2;
        Rectangle2D effected = null;
        for (double i = 0; i <= distance; i += stepSize)
        {
            // Each stamp gets its own transform built on the caller's; setTransform below replaces
            // the graphics transform with it.
            final AffineTransform t = g.getTransform();

            dx1 = (int) ((x1 + (i * slopex)) - brushWidthRadius + 0.5);
            dy1 = (int) ((y1 + (i * slopey)) - brushHeightRadius + 0.5);
            if (rotate && !splatter)
            {
                t.rotate(angle, x1 + (i * slopex), y1 + (i * slopey));
            }

            // splatter?
            if (splatter)
            {
                // rotate with random angle
                if (rotate)
                {
                    // A random angle in [0, 6.28), just under a full turn, replaces the segment
                    // angle.
                    angle = Math.random() * 6.28;
                    t.rotate(angle, x1 + (i * slopex), y1 + (i * slopey));
                }

                // add random offset
                dx1 += Math.random() * brushWidth - brushWidthRadius;
                dy1 += Math.random() * brushHeight - brushHeightRadius;
            }

            dx2 = dx1 + brushWidth;
            dy2 = dy1 + brushHeight;

            g.setTransform(t);
            g.drawImage(image,
                dx1, dy1, dx2, dy2,
                0, 0, brushWidth, brushHeight,
                null);
            final Rectangle2D r = new Rectangle2D.Double(
                dx1, dy1, dx2 - dx1, dy2 - dy1);
            if (effected == null)
            {
                // Bounds are each stamp rectangle mapped through its rotation, united across all
                // stamps.
                effected = AffineTransformUtils.transform(t, r);
            }
            else
            {
                effected.add(AffineTransformUtils.transform(t, r));
            }

            // undo the rotation
            if (rotate)
            {
                // Rotating by -angle about the same point returns t to the caller's transform, so g
                // is left as it was after each rotated stamp.
                t.rotate(-angle, x1 + (i * slopex), y1 + (i * slopey));
                g.setTransform(t);
            }
        }

        return effected;
    }

}
