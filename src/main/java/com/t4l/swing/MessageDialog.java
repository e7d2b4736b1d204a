/*
 * Shows a modal error message box titled Error over the given frame.
 */
package com.t4l.swing;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MessageDialog {
    public static void showErrorDialog(JFrame owner, String message) {
        JOptionPane.showMessageDialog(owner, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
}
