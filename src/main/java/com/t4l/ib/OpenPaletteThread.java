/*
 * Asks for a .pal file and loads six paints from it into the frame's color wells while an
 * indeterminate progress monitor shows. Each paint is read under the swatch preference key plus
 * its index, defaulting to the first built-in swatch set, then also stored in the roaming
 * settings. Afterwards the first well is selected and its paint becomes the current color.
 */
package com.t4l.ib;

import com.t4l.io.MiscIO;
import com.t4l.io.SuffixFileFilter;
import com.t4l.prefs.FilePreferenceHandler;
import com.t4l.prefs.PreferenceManager;
import com.t4l.swing.FeedbackMonitor;
import com.t4l.swing.PaintWell;
import com.t4l.util.ColorObservable;

import java.awt.Paint;
import java.io.File;

/**
 * Utility action that will load a palette definition from a file. The palette
 * can be previously saved using the save palette utility action.
 *
 */
class OpenPaletteThread extends Thread {
    final ImageBlenderFrame frame;

    OpenPaletteThread(ImageBlenderFrame frame) {
        this.frame = frame;
    }

    public void run() {
        File f = MiscIO.openFileDialog(null, frame, new SuffixFileFilter("pal"), "Open Palette");
        if (f != null) {
            FeedbackMonitor feedbackMonitor = frame.showFeedbackMonitor("Loading Palette",
                    "Loading Palette");
            feedbackMonitor.setIndeterminate(true);
            PreferenceManager pm = new PreferenceManager(new FilePreferenceHandler(f, false));
            PaintWell[] colorWells = new PaintWell[] { 
                    frame.colorWell1, 
                    frame.colorWell2, 
                    frame.colorWell3,
                    frame.colorWell4, 
                    frame.colorWell5, 
                    frame.colorWell6 };
            // The defaults must have at least six entries, one per well.
            Paint[] defaults = ColorSwatches.getColors(0);
            Paint[] c = new Paint[colorWells.length];
            
            for (int i = 0; i < colorWells.length; i++) {
                c[i] = pm.getPaint(ColorSwatches.PREF_KEY + "." + i, defaults[i]);
            }
            // Reading every paint first means a failed read leaves all wells unchanged.
            for (int i = 0; i < colorWells.length; i++) {
                colorWells[i].setPaint(c[i]);

                // persist the changes to the roaming settings
                PreferenceManager.roaming.setPaint(ColorSwatches.PREF_KEY + "." + i, c[i]);
            }
            // Key suffix .0 fills colorWell1, and that paint is published as the current color.
            Paint cw = frame.colorWell1.getPaint();
            ColorObservable.immediate.setColor(cw);
            frame.colorWell1.setSelected(true);
            feedbackMonitor.finish();
        }
    }
}
