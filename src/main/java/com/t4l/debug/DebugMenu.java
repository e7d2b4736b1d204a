/*
 * Builds a Debug menu by reflection: every public field of Debugger whose name ends in _MASK
 * becomes a check item named after the field, initially checked as Debugger.getMask reports for
 * that mask and handled by its own listener.
 */
package com.t4l.debug;

import java.lang.reflect.Field;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

/**
 * A menu with one check item for each Debugger mask.
 */
public class DebugMenu extends JMenu {
    static class DebugMenuItem extends JCheckBoxMenuItem {
        final long myMask;

        DebugMenuItem(String name, long mask) {
            super(name, Debugger.getMask(mask));
            myMask = mask;
            addItemListener(new DebugMenuItemListener(this));
        }
    }

    public DebugMenu() {
        super("Debug");
        Field[] f = Debugger.class.getFields();
        for (int i = 0; i < f.length; i++) {
            if (f[i].getName().endsWith("_MASK")) {
                try {
                    add(new DebugMenuItem(f[i].getName(), f[i].getLong(null)));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
