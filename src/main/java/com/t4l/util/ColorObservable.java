/*
 * Holds the current Paint, black at first, and passes each new value to observers.
 */
package com.t4l.util;

import java.awt.Color;
import java.awt.Paint;
import java.util.Observable;

/**
 * The current painting colour; observers hear each change.
 */
public class ColorObservable extends Observable {
    public static ColorObservable immediate = new ColorObservable();

    Paint color = Color.black;

    public Paint getColor() {
        return color;
    }

    public void setColor(Paint p) {
        color = p;
        // Without setChanged, notifyObservers sends nothing.
        setChanged();
        notifyObservers(p);
    }
}
