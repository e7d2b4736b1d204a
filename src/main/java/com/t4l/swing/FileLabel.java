package com.t4l.swing;

import java.io.File;
import java.net.URL;

/**
 * A list entry that names a File or a URL.
 */
public class FileLabel {
    File file;
    URL url;

    public FileLabel(File file) {
        this.file = file;
    }

    public FileLabel(URL url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public URL getURL() {
        return url;
    }

    /** The file name without its suffix. */
    public String toString() {
        String s = file != null ? file.getName() : new File(url.getPath()).getName();
        return com.t4l.io.MiscIO.getFileNameWithoutSuffix(s);
    }
}
