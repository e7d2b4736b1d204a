package com.t4l.swing;

import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;

/**
 * A combo box of the installed font families.
 */
public class FontSafeComboBox extends JComboBox {
    public FontSafeComboBox() {
        super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    }
}
