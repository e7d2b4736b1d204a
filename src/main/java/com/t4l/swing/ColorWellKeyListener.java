/*
 * Keyboard handling for a color well. While the popup is showing, space or Enter closes it and any
 * other key is passed on to the wheel. While it is hidden, an arrow key opens the popup and space
 * opens the dialog.
 */
package com.t4l.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ColorWellKeyListener extends KeyAdapter {
    final ColorWell colorWell;
    ColorWellKeyListener(ColorWell cb) {
        colorWell = cb;
    }

    public void keyPressed(KeyEvent ke) {
        if (colorWell.popup.isVisible()) {
            if (ke.getKeyChar() == ' ' || ke.getKeyCode() == KeyEvent.VK_ENTER) {
                colorWell.popup.setVisible(false);
            } else {
                // Copies the event with the wheel as its source, keeping the ID, time, modifiers,
                // code and character, so the wheel processes it as its own.
                colorWell.wheel.processKeyEvent(new KeyEvent(colorWell.wheel, ke.getID(), ke.getWhen(),
                        ke.getModifiers(), ke.getKeyCode(), ke.getKeyChar()));
            }
        } else if (ke.getKeyCode() == KeyEvent.VK_UP || ke.getKeyCode() == KeyEvent.VK_DOWN ||
                ke.getKeyCode() == KeyEvent.VK_LEFT || ke.getKeyCode() == KeyEvent.VK_RIGHT) {
            colorWell.showPopup();
        } else if (ke.getKeyChar() == ' ') {
            colorWell.showDialog();
        }
    }
}
