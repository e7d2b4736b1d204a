/*
 * Builds a modeless dialog owned by the frame, with a panel showing the image as its content and a
 * key listener on that panel. The dialog is packed to the panel's size before it is centred on the
 * owner, since centring needs the final size.
 */
package com.t4l.swing;

import java.awt.Frame;
import java.awt.Image;

import javax.swing.JDialog;

/**
 * Shows an image; Space or Enter hides it.
 */
public class AboutBox extends JDialog {
    public AboutBox(Frame owner, String title, Image image) {
        super(owner, title, false);
        AboutBoxImagePanel panel = new AboutBoxImagePanel(this, image);
        panel.addKeyListener(new AboutBoxKeyListener(this));
        setContentPane(panel);
        pack();
        setLocationRelativeTo(owner);
    }
}
