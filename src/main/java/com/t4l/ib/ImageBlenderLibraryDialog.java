package com.t4l.ib;

import com.t4l.prefs.PreferenceManager;
import com.t4l.swing.ImageButton;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A button for each picture of a library; a click hands the button, its "src" the picture's
 * address, to the frame's ImageBlenderActionListener, which adds the picture.
 */
class ImageBlenderLibraryDialog extends JDialog {
    static final String PREF_KEY = "library.folder";
    final ImageBlenderFrame frame;
    final boolean asPage;

    /** The pictures in the library folder set in the preferences, added to the current picture. */
    ImageBlenderLibraryDialog(ImageBlenderFrame frame) {
        this(frame, "Library", folder(), false);
    }

    static URL[] folder() {
        File[] f = new File(PreferenceManager.roaming.getString(PREF_KEY,
                new File(System.getProperty("user.home"), "Pictures").getPath())).listFiles();
        Vector v = new Vector();
        for (int i = 0; f != null && i < f.length; i++) {
            try {
                v.add(f[i].toURI().toURL());
            } catch (java.net.MalformedURLException e) {
                throw new RuntimeException(e);
            }
        }
        return (URL[]) v.toArray(new URL[v.size()]);
    }

    ImageBlenderLibraryDialog(ImageBlenderFrame frame, String title, URL[] pictures, boolean asPage) {
        super(frame, title, false);
        this.frame = frame;
        this.asPage = asPage;
        JPanel p = new JPanel(new GridLayout(0, 4, 4, 4));
        for (int i = 0; i < pictures.length; i++) {
            try {
                BufferedImage b = ImageIO.read(pictures[i]);
                if (b == null) continue;
                ImageButton button = new ImageButton(b, new File(pictures[i].getPath()).getName(), 80);
                button.putClientProperty("src", pictures[i].toString());
                button.addActionListener(frame.listener);
                p.add(button);
            } catch (java.io.IOException e) {
                System.err.println(pictures[i] + ": " + e);
            }
        }
        if (p.getComponentCount() == 0) {
            p.setLayout(new FlowLayout());
            p.add(new JLabel("There are no pictures here."));
        }
        setContentPane(new JScrollPane(p));
        pack();
        Dimension screen = getToolkit().getScreenSize();
        setSize(Math.min(getWidth(), screen.width), Math.min(getHeight(), screen.height));
        setLocationRelativeTo(frame);
    }

    /** Picked pictures open as new documents, or are added to the current one. */
    public void show() {
        frame.addPicsImageAsPage = asPage;
        super.show();
    }
}
