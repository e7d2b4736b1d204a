/*
 * Gives typed access over a FilePreferenceHandler, turning floats, strings and colours into and
 * out of its stored strings. A missing key yields the caller's default. The static roaming
 * instance saves on every change, while other instances write only when save is called.
 */
package com.t4l.prefs;

import java.awt.Color;
import java.awt.Paint;
import java.io.File;

public class PreferenceManager {
    /** The user's own preferences, kept in the home folder. */
    public static PreferenceManager roaming = new PreferenceManager(new FilePreferenceHandler(
            new File(System.getProperty("user.home"), ".imageblender.properties"), true));

    final FilePreferenceHandler handler;

    public PreferenceManager(FilePreferenceHandler handler) {
        this.handler = handler;
    }

    public float getFloat(String key, float defaultValue) {
        String s = handler.get(key);
        // A stored value that is not a number makes parseFloat throw NumberFormatException instead
        // of returning the default.
        return s == null ? defaultValue : Float.parseFloat(s);
    }

    public void setFloat(String key, float value) {
        handler.set(key, Float.toString(value));
    }

    public String getString(String key, String defaultValue) {
        String s = handler.get(key);
        return s == null ? defaultValue : s;
    }

    public void setString(String key, String value) {
        handler.set(key, value);
    }

    /** Colours are kept as ARGB numbers. */
    public Paint getPaint(String key, Paint defaultValue) {
        String s = handler.get(key);
        // getRGB returns a signed int, so opaque black is stored as "-16777216". Parsing it as a
        // long and casting back to int restores 0xFF000000, and the true flag keeps the alpha
        // byte.
        return s == null ? defaultValue : new Color((int) Long.parseLong(s), true);
    }

    /** Only a Color can be kept; other paints are not written. */
    public void setPaint(String key, Paint p) {
        if (p instanceof Color) handler.set(key, Integer.toString(((Color) p).getRGB()));
    }

    public void save() {
        handler.save();
    }
}
