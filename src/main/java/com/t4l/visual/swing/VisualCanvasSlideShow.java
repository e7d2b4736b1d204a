/*
 * Paints the current page on black, scaled to fit and centred, inside an undecorated dialog sized
 * to the screen. A mouse press, any key but Escape, and each tick of a repeating Swing timer all
 * call next. next advances the index and repaints, or closes once it passes the last page; Escape
 * closes at once. showDialog stores the chosen seconds in the roaming preferences before
 * startSlideshow builds the dialog, which reads them back.
 */
package com.t4l.visual.swing;

import com.t4l.awt.Paintable;
import com.t4l.prefs.PreferenceManager;
import com.t4l.swing.BoundedSpinnerNumberEditor;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;

/**
 * Shows pictures one after another over the whole screen: the next on a click, a key, or after
 * the seconds set in the preferences (0: never by itself). Escape, or the end, closes it.
 */
public class VisualCanvasSlideShow extends JComponent implements ActionListener {
    static final String PREF_KEY = "slideshow.seconds";
    final Paintable[] pages;
    int index;
    JDialog window;
    Timer timer;

    /**
     * Keys reach the key listener only while this component has focus, hence setFocusable here and
     * requestFocus in startSlideshow.
     */
    VisualCanvasSlideShow(Frame owner, Paintable[] pages) {
        this.pages = pages;
        window = new JDialog(owner, "Slideshow");
        window.setUndecorated(true);
        window.setContentPane(this);
        window.setBounds(new java.awt.Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
        setFocusable(true);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                next();
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) close();
                else next();
            }
        });
        // The default is 5 seconds. A value of 0 or less creates no timer, so pages change only on
        // input; 2.5 seconds gives a 2500 ms delay.
        float seconds = PreferenceManager.roaming.getFloat(PREF_KEY, 5);
        if (seconds > 0) {
            timer = new Timer((int) (seconds * 1000), this);
            timer.start();
        }
    }

    public void actionPerformed(ActionEvent e) {
        next();
    }

    void next() {
        // With 3 pages, advancing to indices 1 and 2 repaints, and the third advance makes index 3
        // and closes.
        if (++index < pages.length) repaint();
        else close();
    }

    void close() {
        // The timer is null when no delay was set. Stopping it keeps it from calling next after
        // the window is gone.
        if (timer != null) timer.stop();
        window.dispose();
    }

    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0;
        g.setColor(Color.black);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Covers a paint after the last advance, when the index equals the page count.
        if (index >= pages.length) return;
        Paintable p = pages[index];
        // Fits by the smaller ratio so the whole page shows. A 30 by 20 page on a 1920 by 1080
        // screen scales by min(64, 54) = 54, and the 1620 by 1080 result is shifted 150 pixels
        // right to centre it.
        double scale = Math.min((double) getWidth() / p.getWidth(), (double) getHeight() / p.getHeight());
        g.translate((getWidth() - p.getWidth() * scale) / 2, (getHeight() - p.getHeight() * scale) / 2);
        g.scale(scale, scale);
        p.paint(g);
    }

    public static void startSlideshow(Frame owner, Paintable[] pages) {
        VisualCanvasSlideShow s = new VisualCanvasSlideShow(owner, pages);
        s.window.setVisible(true);
        s.requestFocus();
    }

    /** Asks for the seconds each picture shows, keeps them, and starts the slideshow. */
    public static void showDialog(Frame owner, Paintable[] pages) {
        // The spinner runs from 0 to 60 in steps of 1 and starts at the stored value.
        JSpinner s = new JSpinner(new SpinnerNumberModel(PreferenceManager.roaming.getFloat(PREF_KEY, 5), 0.0, 60.0, 1.0));
        s.setEditor(new BoundedSpinnerNumberEditor(s));
        // Cancelling or closing the prompt leaves the preference unchanged and shows nothing.
        if (JOptionPane.showConfirmDialog(owner, s, "Seconds per Picture", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        PreferenceManager.roaming.setFloat(PREF_KEY, ((Number) s.getValue()).floatValue());
        startSlideshow(owner, pages);
    }
}
