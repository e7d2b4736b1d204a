/*
 * Holds one effect's display name, filter and control panel: a subclass passes the name and a new
 * filter to the constructor, then stores its own panel in the panel field, which getPanel returns
 * and which stays null until set. The static helpers add a control to a panel and attach its
 * listener in one step, and fireChangeListener hands one event to each registered listener in the
 * order they were added.
 */
package com.t4l.raster.filters.editors;

import com.t4l.raster.filters.Filter;
import com.t4l.swing.ColorWell;
import com.t4l.swing.FloatSlider;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The controls of one effect. Moving them sets the filter, and listeners hear a ChangeEvent.
 */
public abstract class FilterEditor<F extends Filter> {
    public final String name;
    public final F filter;
    JPanel panel;
    /** Set while a listener applies a control's change, so that change is not applied twice. */
    boolean adjustingControls;
    /**
     * Holds ChangeListeners as raw objects that are cast back when fired; adding a listener twice
     * makes it hear each event twice.
     */
    Vector listeners = new Vector();

    FilterEditor(String name, F filter) {
        this.name = name;
        this.filter = filter;
    }

    public JPanel getPanel() {
        return panel;
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    void fireChangeListener(ChangeEvent e) {
        // The size is read on each pass, so a listener added while events are being fired is
        // called for the current event too.
        for (int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.get(i)).stateChanged(e);
        }
    }

    /**
     * Swing lists and combo boxes display an item's toString, so an editor placed in one shows its
     * name.
     */
    public String toString() {
        return name;
    }

    static <T extends JComponent> T put(JPanel p, T c) {
        p.add(c);
        return c;
    }

    /**
     * The listener is attached only after the slider is built, so it hears later changes and not
     * the start value.
     */
    static FloatSlider slider(JPanel p, String name, float min, float max, float value, ChangeListener l) {
        FloatSlider s = put(p, new FloatSlider(name, min, max, value));
        s.addChangeListener(l);
        return s;
    }

    static ColorWell well(JPanel p, Color c, ActionListener l) {
        ColorWell w = put(p, new ColorWell(c));
        w.addActionListener(l);
        return w;
    }
}
