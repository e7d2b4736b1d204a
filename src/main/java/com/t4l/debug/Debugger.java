/*
 * Holds global debugging state: a flag switched on through a password prompt, and a bit mask of
 * debug options. Registered change listeners are told whenever either one changes. Loading the
 * class also starts an AWTBlockChangeListener watcher.
 */
package com.t4l.debug;

import com.t4l.swing.MessageDialog;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Debugger {
    private static boolean isDebugging = false;

    /**
     * Doubled before each mask is assigned, so DEBUG_MASK is 2, REPAINT_MASK is 4, and so on up to
     * WARP_IMAGE_MASK at 32768; each constant is a single distinct bit, and bit 1 is unused.
     */
    private static long maskCtr = 1;

    public static final long DEBUG_MASK = (maskCtr *= 2);
    public static final long REPAINT_MASK = (maskCtr *= 2);
    public static final long WINDOW_MANAGER_MASK = (maskCtr *= 2);
    public static final long REPAINT_SLOWLY_MASK = (maskCtr *= 2);
    public static final long CLIPBOARD_MASK = (maskCtr *= 2);
    public static final long UNREGISTER_MASK = (maskCtr *= 2);
    public static final long MEMORY_MASK = (maskCtr *= 2);
    public static final long ZIP_MASK = (maskCtr *= 2);
    public static final long ENLARGE_AND_CROP_MASK = (maskCtr *= 2);
    public static final long IMAGE_OUTPUT_MASK = (maskCtr *= 2);
    public static final long SHUTDOWN_CHECKOUT_IMAGE_MASK = (maskCtr *= 2);
    public static final long CLOSET_TIMER_DISABLED_MASK = (maskCtr *= 2);
    public static final long ACTION_LOG_MASK = (maskCtr *= 2);
    public static final long SELECTION_MASK = (maskCtr *= 2);
    public static final long WARP_IMAGE_MASK = (maskCtr *= 2);

	static {
		// Runs when the class is first initialized, so one watcher starts per class load.
		new AWTBlockChangeListener();
	}
		
    private static long mask;
    private static Vector listeners;

    public static void setMask(long i) {
        // Listeners fire only when the mask actually changes.
        if (i == mask)
            return;

        mask = i;

        fireChangeListeners();
    }

    /**
     * Sets or clears modifier according to state; adding or subtracting matches setting or
     * clearing because each mask constant is one bit, so with mask 6 and REPAINT_MASK 4, state
     * false gives 2.
     */
    public static void setMask(long modifier, boolean state) {
        if ((mask & modifier) > 0) {
            if (state)
                return;

            setMask(mask - modifier);
        }
        else {
            if (!state)
                return;

            setMask(mask + modifier);
        }
    }

    public static void println(Map map) {
        Iterator i = map.keySet().iterator();

        while (i.hasNext()) {
            Object key = i.next();
            Object value = map.get(key);
            System.out.println(key + " (" + (key == null ? null : key.getClass().getName()) + ") -> " + value + " (" + (value == null ? null : value.getClass().getName()) + ")");
        }
    }

    public static boolean getMask(long modifier) {
        // True if any bit of modifier is set in the mask.
        if ((mask & modifier) > 0)
            return true;

        return false;
    }

    public static long getMask() {
        return mask;
    }

    public static boolean isDebugging() {
        return isDebugging;
    }

    public static void askPassword(JFrame host) {
        PasswordDialog d = new PasswordDialog(host);
        d.show();

        String password = d.getPassword();

        // The entered text is compared ignoring case; a match turns debugging on, and anything
        // else shows an error.
        if (password.equalsIgnoreCase("<debug-password>")) {
            setDebugging(true);
        }
        else {
            MessageDialog.showErrorDialog(host, "The password you entered was incorrect.");
        }
    }

    public static void setDebugging(boolean b) {
        // Unlike setMask, this notifies listeners even when the value is unchanged.
        isDebugging = b;
        fireChangeListeners();
    }

    public static void addChangeListener(ChangeListener l) {
        // The list is created lazily, so a remove before any add does nothing.
        if (listeners == null) {
            listeners = new Vector();
        }

        listeners.add(l);
    }

    public static void removeChangeListener(ChangeListener l) {
        if (listeners == null) {
            return;
        }

        listeners.remove(l);
    }

    private static void fireChangeListeners() {
        if (listeners == null)
            return;

        // Each listener gets its own event whose source is a new plain Object, not Debugger; an
        // exception in one listener is printed and the rest are still notified.
        for (int i = 0; i < listeners.size(); i++) {
            ChangeListener l = (ChangeListener) listeners.get(i);

            try {
                l.stateChanged(new ChangeEvent(new Object()));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
