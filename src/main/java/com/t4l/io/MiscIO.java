package com.t4l.io;

import com.t4l.swing.FeedbackMonitor;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

public class MiscIO {
    public static ResourceBundle strings = ResourceBundle.getBundle("com.t4l.io.strings");

    /** Milliseconds a download may wait for data before it is abandoned. */
    public static long TIME_THRESHOLD = 30000;

    /**
     * Copies the URL's contents into dest, or into a new temporary file when dest is null.
     */
    public static File downloadURL(URL url, File dest, FeedbackMonitor monitor) throws IOException {
        String name = new File(url.getPath()).getName();
        if (dest == null)
            dest = FileManager.createTempFile(null, getFileNameWithoutSuffix(name), getSuffix(name), true);
        if (monitor != null) monitor.setNote(strings.getString("IO.DownloadingFileMessage"));
        InputStream in = url.openStream();
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] b = new byte[4096];
            for (int t = in.read(b); t != -1; t = in.read(b)) {
                out.write(b, 0, t);
            }
        } finally {
            in.close();
            out.close();
        }
        return dest;
    }

    /** Returns the chosen file, or null when the user cancels. */
    public static File openFileDialog(File dir, Component owner, SuffixFileFilter filter, String title) {
        JFileChooser fc = new JFileChooser(dir);
        fc.setDialogTitle(title);
        if (filter != null) fc.setFileFilter(filter);
        if (fc.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION) return null;
        return fc.getSelectedFile();
    }

    /**
     * Asks where to save, starting with name; the suffix, or the first of several such as "png|jpg",
     * is added when the user leaves them out. Returns null when the user cancels.
     */
    public static File saveFileDialog(File dir, Component owner, String title, String name, String suffix) {
        JFileChooser fc = new JFileChooser(dir);
        fc.setDialogTitle(title);
        String first = suffix.split("\\|")[0];
        fc.setSelectedFile(new File(name + "." + first));
        if (fc.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) return null;
        File f = fc.getSelectedFile();
        if (!getSuffix(f.getName()).toLowerCase().matches(suffix))
            f = new File(f.getParentFile(), f.getName() + "." + first);
        return f;
    }

    public static String getFileNameWithoutSuffix(String name) {
        int i = name.lastIndexOf('.');
        return i == -1 ? name : name.substring(0, i);
    }

    /** The text after the last dot, or "" when there is none. */
    public static String getSuffix(String name) {
        int i = name.lastIndexOf('.');
        return i == -1 || name.indexOf('/', i) != -1 ? "" : name.substring(i + 1);
    }

    public static String replaceText(String text, String find, String replacement) {
        return text.replace(find, replacement);
    }
}
