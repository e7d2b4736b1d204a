/*
 * Asks for a password in a modal dialog; OK or Enter in the field only hides it, so
 * setVisible(true) returns and the caller then reads getPassword.
 */
package com.t4l.debug;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * A modal dialog that asks for a password.
 */
class PasswordDialog extends JDialog implements ActionListener {
    JPasswordField field = new JPasswordField(12);

    PasswordDialog(JFrame host) {
        super(host, "Password", true);
        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(new JLabel("Password:"));
        getContentPane().add(field);
        JButton ok = new JButton("OK");
        getContentPane().add(ok);
        ok.addActionListener(this);
        field.addActionListener(this);
        pack();
        setLocationRelativeTo(host);
    }

    public void actionPerformed(ActionEvent e) {
        // Hiding rather than disposing keeps the field readable after the modal show returns.
        setVisible(false);
    }

    String getPassword() {
        // Empty input gives an empty string.
        return new String(field.getPassword());
    }
}
