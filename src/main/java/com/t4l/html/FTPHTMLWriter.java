/*
 * Publishes the same pages as FileHTMLWriter to an FTP server. The constructor asks for connection
 * details. write connects, logs in and moves into the chosen folder, then runs the inherited
 * write, whose put calls land on the override here and store each file in the current remote
 * folder. isWriting follows the dialog's answer, because the parent's folder stays null in this
 * class.
 */
package com.t4l.html;

import com.t4l.swing.FeedbackMonitor;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * Publishes the same web page as FileHTMLWriter to a folder on an FTP server.
 */
public class FTPHTMLWriter extends FileHTMLWriter {
    JTextField server = new JTextField(20), port = new JTextField("21"), user = new JTextField(),
            folderField = new JTextField();
    JPasswordField password = new JPasswordField();
    boolean writing;
    FTPClient ftp = new FTPClient();

    /** Asks for the server, port, user, password and folder. */
    public FTPHTMLWriter(Component owner) {
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        String[] labels = { "Server", "Port", "User", "Password", "Folder" };
        JTextField[] fields = { server, port, user, password, folderField };
        for (int i = 0; i < fields.length; i++) {
            p.add(new JLabel(labels[i]));
            p.add(fields[i]);
        }
        // Only OK starts publishing; Cancel or closing the dialog leaves writing false.
        writing = JOptionPane.showConfirmDialog(owner, p, "Publish by FTP", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }

    public boolean isWriting() {
        return writing;
    }

    public void write(HTMLExporter[] pages, FeedbackMonitor monitor) throws IOException {
        // A port that is not a whole number throws NumberFormatException before any connection is
        // made.
        ftp.connect(server.getText().trim(), Integer.parseInt(port.getText().trim()));
        try {
            if (!ftp.login(user.getText(), new String(password.getPassword())))
                throw new IOException("The server refused the user name or password.");
            // Passive mode and binary type are set before any transfer, so the PNG bytes are
            // stored without line-end translation.
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            String dir = folderField.getText().trim();
            // When the whole path cannot be entered, each level is entered, or made and then
            // entered, in turn. Empty parts from doubled or leading slashes are skipped, so "/a/b"
            // walks into a and then b from the folder the login landed in.
            if (dir.length() > 0 && !ftp.changeWorkingDirectory(dir)) {
                String[] levels = dir.split("/");
                for (int i = 0; i < levels.length; i++) {
                    if (levels[i].length() > 0 && !ftp.changeWorkingDirectory(levels[i])
                            && !(ftp.makeDirectory(levels[i]) && ftp.changeWorkingDirectory(levels[i])))
                        throw new IOException("The folder " + dir + " cannot be made on the server.");
                }
            }
            // The inherited write calls put once per picture and once for index.html, and each
            // call stores the data in the folder reached above.
            super.write(pages, monitor);
            ftp.logout();
        } finally {
            // The connection is closed even when login, folder creation or a transfer throws;
            // logout is sent only after a full success.
            ftp.disconnect();
        }
    }

    protected void put(String name, byte[] data) throws IOException {
        if (!ftp.storeFile(name, new ByteArrayInputStream(data)))
            throw new IOException(name + " could not be sent: " + ftp.getReplyString());
    }
}
