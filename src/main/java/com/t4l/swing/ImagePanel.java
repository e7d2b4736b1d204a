package com.t4l.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel that paints an image behind its contents and takes the image's size.
 */
public class ImagePanel extends JPanel {
    Image background;

    public ImagePanel(Image background) {
        this.background = background;
        setPreferredSize(new Dimension(background.getWidth(null), background.getHeight(null)));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(background, 0, 0, this);
    }
}
