/*
 * Loads the file into a Properties table once, when the handler is built. get and set then work
 * only on that table, and save writes the whole table back over the file. A missing file gives an
 * empty table, and read or write failures are printed rather than thrown.
 */
package com.t4l.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps preferences in a properties file; with autoSave every change is written at once.
 */
public class FilePreferenceHandler {
    final File file;
    final boolean autoSave;
    final Properties properties = new Properties();

    public FilePreferenceHandler(File file, boolean autoSave) {
        this.file = file;
        this.autoSave = autoSave;
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    String get(String key) {
        return properties.getProperty(key);
    }

    void set(String key, String value) {
        properties.setProperty(key, value);
        // With autoSave, each set rewrites the whole file, so six sets mean six writes. Without
        // it, nothing reaches disk until save is called.
        if (autoSave) save();
    }

    void save() {
        try {
            // Parent folders are created first so the output stream can open in a folder that does
            // not exist yet.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                properties.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
