/*
 * Key listener that hides its about box when space or Enter is pressed. It ignores every other
 * key.
 */
package com.t4l.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AboutBoxKeyListener extends KeyAdapter {
    final AboutBox aboutBox;
    AboutBoxKeyListener(AboutBox ab) {
        aboutBox = ab;
    }

    public void keyPressed(KeyEvent ke) {
        // Space is matched by its character and Enter by its key code.
        if (ke.getKeyChar() == ' ' || ke.getKeyCode() == KeyEvent.VK_ENTER) {
            aboutBox.hide();
        }
    }
}
