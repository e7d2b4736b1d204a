/*
 * Formatter factory that gives every field the same NumberFormatter, created once in the
 * constructor from the US-locale number format. Digits and separators therefore follow US
 * conventions whatever the default locale is.
 */
package com.t4l.swing;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

@SuppressWarnings("all")
class BoundedSpinnerNumberFormatterFactory extends JFormattedTextField.AbstractFormatterFactory {
    NumberFormatter formatter;
    final BoundedSpinnerNumberEditor editor;
    BoundedSpinnerNumberFormatterFactory(BoundedSpinnerNumberEditor editor) {
        this.editor = editor;
        formatter = new NumberFormatter(NumberFormat.getInstance(Locale.US));
    }

    public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField field) {
        return formatter;
    }
}
