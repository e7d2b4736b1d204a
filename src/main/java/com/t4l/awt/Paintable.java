package com.t4l.awt;

import java.awt.Graphics2D;

/**
 * Something of a fixed size that paints itself from (0,0).
 */
public interface Paintable {
    int getWidth();

    int getHeight();

    void paint(Graphics2D g);
}
