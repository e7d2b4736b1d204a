package com.obberex;

import javax.swing.JComponent;

/**
 * A component that shows time; it registers its mouse listeners on itself.
 */
public class Timeline extends JComponent {
    public Timeline() {
        addMouseListener(new TimelineMouseListener(this));
        addMouseMotionListener(new TimelineMouseMotionListener(this));
    }
}
