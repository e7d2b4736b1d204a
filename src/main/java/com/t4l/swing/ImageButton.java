package com.t4l.swing;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button showing a picture, scaled to fit a square, with a caption below.
 */
public class ImageButton extends JButton {
    public ImageButton(Image image, String caption, int size) {
        super(caption);
        float scale = Math.min(1, (float) size / Math.max(image.getWidth(null), image.getHeight(null)));
        setIcon(new ImageIcon(image.getScaledInstance(Math.max(1, (int) (image.getWidth(null) * scale)),
                Math.max(1, (int) (image.getHeight(null) * scale)), Image.SCALE_SMOOTH)));
        setVerticalTextPosition(BOTTOM);
        setHorizontalTextPosition(CENTER);
    }
}
