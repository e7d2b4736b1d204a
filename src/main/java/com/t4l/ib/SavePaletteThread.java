/*
 * Asks for a destination .pal file and writes the six color wells' paints to it as preferences,
 * showing an indeterminate progress monitor with a note for each stage. Keys match what the
 * palette loader reads: the swatch key plus the well's index, starting at .0 for colorWell1.
 */
package com.t4l.ib;

import com.t4l.io.MiscIO;
import com.t4l.prefs.FilePreferenceHandler;
import com.t4l.prefs.PreferenceManager;
import com.t4l.swing.FeedbackMonitor;

import java.io.File;

/**
 * Utility action that will save a palette definition to a file. The palette can
 * be reloaded using the open palette utility action.
 *
 */
class SavePaletteThread extends Thread {
    final ImageBlenderFrame frame;

    SavePaletteThread(ImageBlenderFrame frame) {
        this.frame = frame;
    }

    public void run() {
        File f = MiscIO.saveFileDialog(null, frame, "Save Palette As", "Palette",
                "pal");
        // A null file, as from a cancelled dialog, writes nothing.
        if (f != null) {
            FeedbackMonitor feedbackMonitor = frame.showFeedbackMonitor("Writing Palette",
                    "Saving Palette");
            feedbackMonitor.setIndeterminate(true);
            PreferenceManager pm = new PreferenceManager(new FilePreferenceHandler(f, false));
            feedbackMonitor.setNote("Encoding Palette");
            pm.setPaint(ColorSwatches.PREF_KEY + ".0", frame.colorWell1.getPaint());
            pm.setPaint(ColorSwatches.PREF_KEY + ".1", frame.colorWell2.getPaint());
            pm.setPaint(ColorSwatches.PREF_KEY + ".2", frame.colorWell3.getPaint());
            pm.setPaint(ColorSwatches.PREF_KEY + ".3", frame.colorWell4.getPaint());
            pm.setPaint(ColorSwatches.PREF_KEY + ".4", frame.colorWell5.getPaint());
            pm.setPaint(ColorSwatches.PREF_KEY + ".5", frame.colorWell6.getPaint());
            feedbackMonitor.setNote("Writing File");
            // The file is saved only after all six keys have been set.
            pm.save();
            feedbackMonitor.finish();
        }
    }
}
