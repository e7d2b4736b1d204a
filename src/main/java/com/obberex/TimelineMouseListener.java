/*
 * Mouse adapter bound to a Timeline; it overrides no handlers, so ignores all mouse events.
 */
package com.obberex;

import java.awt.event.MouseAdapter;

class TimelineMouseListener extends MouseAdapter {

    final Timeline timeline;
    
    TimelineMouseListener(Timeline timeline) {
        this.timeline = timeline;
    }
}
