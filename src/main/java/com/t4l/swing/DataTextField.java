package com.t4l.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A field for one number. Enter commits the typed value at once; other keys commit it once typing
 * pauses. The up and down arrows step it. Listeners hear each committed value.
 */
public class DataTextField extends JTextField implements ActionListener {
    /** Milliseconds of no typing before a typed value is committed. */
    static final int PAUSE = 400;

    double value;
    double step;
    Vector listeners = new Vector();
    long lastKeyPressedAt;
    boolean runnableIsWaiting;
    Timer timer = new Timer(PAUSE, this);
    Runnable commitRunnable = new Runnable() {
        public void run() {
            timer.setRepeats(false);
            timer.start();
        }
    };

    public DataTextField(double value, double step) {
        super(format(value), 5);
        this.value = value;
        this.step = step;
        addKeyListener(new DataTextFieldKeyListener(this));
    }

    static String format(double d) {
        return d == (long) d ? Long.toString((long) d) : Double.toString(d);
    }

    /** The commit timer: waits again while keys are still being pressed. */
    public void actionPerformed(ActionEvent e) {
        if (System.currentTimeMillis() - lastKeyPressedAt < PAUSE) {
            timer.restart();
            return;
        }
        runnableIsWaiting = false;
        commit(false);
    }

    public double getValue() {
        return value;
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    /** Lets only the characters of a number through. */
    public void keyTyped(KeyEvent e) {
        if ("0123456789.-".indexOf(e.getKeyChar()) == -1 && e.getKeyChar() != KeyEvent.VK_BACK_SPACE)
            e.consume();
    }

    /** Takes the typed value; listeners hear it when it changed, or always when forced. */
    void commit(boolean force) {
        double d;
        try {
            d = Double.parseDouble(getText());
        } catch (NumberFormatException e) {
            return;
        }
        if (d == value && !force) return;
        value = d;
        for (int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.get(i)).stateChanged(new ChangeEvent(this));
        }
    }

    void upArrow(KeyEvent e) {
        setText(format(value + step));
        commit(true);
    }

    void downArrow(KeyEvent e) {
        setText(format(value - step));
        commit(true);
    }
}
