/*
 * Builds a picture page from the given pages: each image becomes a numbered PNG, and index.html
 * shows each page's name above its image. All output goes through put, which here writes into the
 * folder picked in the constructor and which subclasses override to send files elsewhere.
 * isWriting is false after a cancel, because folder then stays null.
 */
package com.t4l.html;

import com.t4l.swing.FeedbackMonitor;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

/**
 * Publishes pictures as a web page, index.html with each picture as a PNG beside it, in a folder
 * the user chooses.
 */
public class FileHTMLWriter {
    File folder;

    /**
     * Lets subclasses skip the chooser; folder stays null, which is why FTPHTMLWriter overrides
     * both isWriting and put.
     */
    protected FileHTMLWriter() {
    }

    /** Asks for the folder; when the user cancels, nothing is written. */
    public FileHTMLWriter(Component owner) {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Publish to Folder");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fc.showDialog(owner, "Publish") == JFileChooser.APPROVE_OPTION) folder = fc.getSelectedFile();
    }

    public boolean isWriting() {
        return folder != null;
    }

    public void write(HTMLExporter[] pages, FeedbackMonitor monitor) throws IOException {
        StringBuffer html = new StringBuffer("<html>\n<body>\n");
        for (int i = 0; i < pages.length; i++) {
            // Files are numbered from 1 in page order, so the third page is stored as 3.png.
            String name = pages[i].getName(), file = (i + 1) + ".png";
            // Only & and < are escaped in the heading, and every image gets an empty alt text.
            html.append("<h2>" + name.replace("&", "&amp;").replace("<", "&lt;") + "</h2>\n<img src=\"" + file + "\" alt=\"\">\n");
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(pages[i].getImage(), "png", b);
            put(file, b.toByteArray());
            // Progress counts finished pages, so it is 1 after the first page, not a fraction.
            if (monitor != null) monitor.setProgress(i + 1);
        }
        // The index is written last, so it only appears once every image has been stored without
        // an exception.
        put("index.html", html.append("</body>\n</html>\n").toString().getBytes("UTF-8"));
    }

    protected void put(String name, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(new File(folder, name));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
