/*
 * Maps a file name's suffix, ignoring case, to a MIME type from a fixed table.
 */
package com.t4l.io;

public class MimeTypes {
    static String[][] types = {
        { "png", "image/png" }, { "jpg", "image/jpeg" }, { "jpeg", "image/jpeg" },
        { "gif", "image/gif" }, { "bmp", "image/bmp" }, { "wav", "audio/x-wav" },
        { "html", "text/html" }, { "htm", "text/html" }, { "txt", "text/plain" }
    };

    /** Guesses a MIME type from a file name's suffix. */
    public static String getMimeType(String fileName) {
        // Lower-casing lets "PHOTO.JPG" match the "jpg" row.
        String suffix = MiscIO.getSuffix(fileName).toLowerCase();
        for (int i = 0; i < types.length; i++) {
            if (types[i][0].equals(suffix)) return types[i][1];
        }
        // Unlisted or missing suffixes, such as "notes.doc" or "README", fall through to this.
        return "application/octet-stream";
    }
}
