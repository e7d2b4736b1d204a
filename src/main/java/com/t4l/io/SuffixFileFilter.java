/*
 * Filters a file chooser by one suffix.
 */
package com.t4l.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files with one suffix.
 */
public class SuffixFileFilter extends FileFilter {
    final String suffix;

    public SuffixFileFilter(String suffix) {
        this.suffix = suffix;
    }

    public boolean accept(File f) {
        // Folders pass so the chooser can browse into them, and "A.PAL" passes a "pal" filter.
        return f.isDirectory() || MiscIO.getSuffix(f.getName()).equalsIgnoreCase(suffix);
    }

    public String getDescription() {
        return "*." + suffix;
    }
}
