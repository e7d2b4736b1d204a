/*
 * Mouse-motion adapter bound to a Timeline; it overrides no handlers, so motion events do nothing.
 */
package com.obberex;

import java.awt.event.MouseMotionAdapter;

class TimelineMouseMotionListener extends MouseMotionAdapter {

    final Timeline timeline;
    
    TimelineMouseMotionListener(Timeline timeline) {
        this.timeline = timeline;
    }

}
