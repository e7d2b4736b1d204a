/*
 * Lets a drag that starts on the color well's button choose a color on the wheel. The drag point
 * is converted into wheel coordinates, and the event is shifted by that offset before the wheel
 * reads it. Muted events and drags on a disabled button are ignored.
 */
package com.t4l.swing;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

class ColorWellMouseMotionListener extends MouseMotionAdapter {
    Point p;
    final ColorWell colorWell;
    ColorWellMouseMotionListener(ColorWell cb) {
        colorWell = cb;
        p = new Point();
    }

    public void mouseDragged(MouseEvent e) {
        if (colorWell.muteEvents.contains(e)) return;
        if (e.getSource() == colorWell.button) {
            if (!colorWell.button.isEnabled()) return;
            p.setLocation(e.getPoint());
            p = SwingUtilities.convertPoint((Component) e.getSource(), p, colorWell.wheel);
            // Translating the event itself lets wheel.setColor use the event's own point as a
            // wheel-relative location.
            e.translatePoint(p.x - e.getPoint().x, p.y - e.getPoint().y);
            colorWell.wheel.setColor(e);
        }
    }
}
