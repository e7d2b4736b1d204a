/*
 * Image panel linked to an about box that reports itself as focus-traversable, so keyboard focus
 * traversal can reach it.
 */
package com.t4l.swing;

import java.awt.Image;

class AboutBoxImagePanel extends ImagePanel {
    final AboutBox aboutBox;
    AboutBoxImagePanel(AboutBox ab, Image background) {
        super(background);
        aboutBox = ab;
    }
    public boolean isFocusTraversable() { return true; }
}
