/*
 * Shows one Paint as a swatch on a toggle button and repaints whenever the paint is set.
 */
package com.t4l.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JToggleButton;

/**
 * A toggle button that shows one Paint.
 */
public class PaintWell extends JToggleButton {
    Paint paint;

    public PaintWell(Paint paint) {
        this.paint = paint;
        setPreferredSize(new Dimension(24, 24));
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint p) {
        paint = p;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        ((Graphics2D) g).setPaint(paint);
        // The paint fills a 3-pixel inset; the 1-pixel frame is black while selected and light
        // grey otherwise.
        g.fillRect(3, 3, getWidth() - 6, getHeight() - 6);
        g.setColor(isSelected() ? Color.black : Color.lightGray);
        g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
    }
}
