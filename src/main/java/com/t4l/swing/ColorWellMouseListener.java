/*
 * Mouse handling for a color well. Releasing on the wheel closes the popup and, if deselectButton
 * returns true, unselects the button. Pressing within the button's bounds triggers doClick with
 * the current time. Events found in muteEvents are skipped.
 */
package com.t4l.swing;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ColorWellMouseListener extends MouseAdapter {
    Point p;
    final ColorWell colorWell;
    ColorWellMouseListener(ColorWell cb) {
        colorWell = cb;
        p = new Point();
    }
    public void mouseReleased(MouseEvent e) {
        if (colorWell.muteEvents.contains(e)) return;
        if (e.getSource() == colorWell.wheel) {
            colorWell.popup.setVisible(false);
            if (colorWell.deselectButton()) colorWell.button.setSelected(false);
        }
    }

    public void mousePressed(MouseEvent e) {
        if (colorWell.muteEvents.contains(e)) return;
        if (e.getSource() == colorWell.button) {
            if (colorWell.button.contains(e.getPoint())) {
                colorWell.doClick(System.currentTimeMillis());
            }
        }
    }
}
