/*
 * Draws a disc of hues and saturations into an image once, at construction. Each press, drag or
 * arrow-key press then moves a marker point, keeps it inside the disc, and passes the colour under
 * it to the owning ColorWell's setColor. setPoint updates the marker and the well's colour
 * together.
 */
package com.t4l.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A disc of hues around and saturations outward; the colour under a pointer, or the point the
 * arrow keys move, becomes the well's colour.
 */
class ColorWheel extends JComponent {
    static final int SIZE = 150;
    final ColorWell well;
    /**
     * Pixels outside the disc are never set, so they stay fully transparent in this ARGB image.
     */
    final BufferedImage disc = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
    Point point = new Point(SIZE / 2, SIZE / 2);

    ColorWheel(ColorWell well) {
        this.well = well;
        setPreferredSize(new Dimension(SIZE, SIZE));
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                double d = Point.distance(x, y, SIZE / 2, SIZE / 2);
                if (d <= SIZE / 2) disc.setRGB(x, y, colorAt(x, y).getRGB());
            }
        }
        // Makes the process methods below receive mouse and motion events even when no listener is
        // registered.
        enableEvents(MouseEvent.MOUSE_EVENT_MASK | MouseEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * Hue comes from the angle around the centre, and getHSBColor wraps the negative values that
     * atan2 gives. Saturation comes from the distance from the centre, capped at 1, and brightness
     * is always 1. For example, (150, 75) is full red and the centre is white.
     */
    static Color colorAt(double x, double y) {
        double dx = x - SIZE / 2, dy = y - SIZE / 2;
        float s = (float) Math.min(1, Math.sqrt(dx * dx + dy * dy) / (SIZE / 2));
        return Color.getHSBColor((float) (Math.atan2(dy, dx) / (2 * Math.PI)), s, 1);
    }

    /** Takes the colour under the event's point, kept inside the disc. */
    void setColor(MouseEvent e) {
        setPoint(e.getX(), e.getY());
    }

    void setPoint(int x, int y) {
        double dx = x - SIZE / 2, dy = y - SIZE / 2, d = Math.sqrt(dx * dx + dy * dy);
        // Points beyond the rim are pulled back along their ray onto it: (225, 75) becomes (150,
        // 75).
        if (d > SIZE / 2) {
            x = (int) (SIZE / 2 + dx * (SIZE / 2) / d);
            y = (int) (SIZE / 2 + dy * (SIZE / 2) / d);
        }
        point = new Point(x, y);
        repaint();
        well.setColor(colorAt(x, y));
    }

    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) setColor(e);
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_DRAGGED) setColor(e);
        super.processMouseMotionEvent(e);
    }

    protected void processKeyEvent(KeyEvent e) {
        int k = e.getKeyCode();
        // The arrow key codes run consecutively from LEFT to DOWN, so only arrows pass this range
        // test; each press moves the marker 3 pixels.
        if (e.getID() != KeyEvent.KEY_PRESSED || k < KeyEvent.VK_LEFT || k > KeyEvent.VK_DOWN) return;
        setPoint(point.x + (k == KeyEvent.VK_RIGHT ? 3 : k == KeyEvent.VK_LEFT ? -3 : 0),
                point.y + (k == KeyEvent.VK_DOWN ? 3 : k == KeyEvent.VK_UP ? -3 : 0));
    }

    protected void paintComponent(Graphics g) {
        g.drawImage(disc, 0, 0, null);
        g.setColor(Color.black);
        g.drawOval(point.x - 3, point.y - 3, 6, 6);
    }
}
