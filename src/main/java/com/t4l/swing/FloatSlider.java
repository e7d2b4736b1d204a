/*
 * Keeps float values in an int JSlider scaled by 100, and re-sends the slider's change events with
 * this panel as their source.
 */
package com.t4l.swing;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A labelled slider for float values, in steps of a hundredth. Its ChangeEvents come from the
 * FloatSlider itself.
 */
public class FloatSlider extends JPanel implements ChangeListener {
    /**
     * One slider unit is a hundredth, so 2.5 is stored as 250.
     */
    static final float SCALE = 100;
    JSlider slider;
    Vector listeners = new Vector();

    public FloatSlider(String label, float min, float max, float value) {
        super(new BorderLayout());
        // The int casts truncate, so 0.299 becomes 29, while setFloatValue rounds.
        slider = new JSlider((int) (min * SCALE), (int) (max * SCALE), (int) (value * SCALE));
        slider.addChangeListener(this);
        add(new JLabel(label), BorderLayout.NORTH);
        add(slider, BorderLayout.CENTER);
    }

    /**
     * Each listener gets a new event that names this panel as its source rather than the inner
     * slider.
     */
    public void stateChanged(ChangeEvent e) {
        for (int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.get(i)).stateChanged(new ChangeEvent(this));
        }
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public JSlider getSlider() {
        return slider;
    }

    public float getFloatValue() {
        return slider.getValue() / SCALE;
    }

    public void setFloatValue(float f) {
        slider.setValue(Math.round(f * SCALE));
    }
}
