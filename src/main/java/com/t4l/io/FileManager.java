package com.t4l.io;

import java.io.File;
import java.io.IOException;

public class FileManager {
    /**
     * Creates an empty file named after root with the suffix in dir, or in the temporary folder
     * when dir is null.
     */
    public static File createTempFile(File dir, String root, String suffix, boolean deleteOnExit)
            throws IOException {
        while (root.length() < 3) root += "_";
        File f = File.createTempFile(root, suffix.length() == 0 ? "" : "." + suffix, dir);
        if (deleteOnExit) f.deleteOnExit();
        return f;
    }
}
