package com.t4l.io.export;

import com.t4l.image.ImageUtilities;
import com.t4l.io.MiscIO;
import com.t4l.visual.VisualCanvas;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

/**
 * Writes a picture to a file the user chooses, in the format of its suffix.
 */
public class ExportDialog {
    /** Returns the written file, or null when the user cancels. */
    public static File export(Component owner, VisualCanvas canvas, int scale) throws IOException {
        File f = MiscIO.saveFileDialog(null, owner, "Export", canvas.getName(), "png|jpg|gif|bmp");
        if (f != null) ImageUtilities.write(canvas.getImage(), canvas.getWidth() * scale, canvas.getHeight() * scale, f);
        return f;
    }
}
