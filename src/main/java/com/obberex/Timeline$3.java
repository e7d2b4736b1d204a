package com.obberex;

import java.awt.event.MouseMotionAdapter;

/**
 * Mouse-motion listener tied to one Timeline, given at construction.
 */
class Timeline$3 extends MouseMotionAdapter {

    final Timeline timeline;
    
    Timeline$3(Timeline timeline) {
        super();
        this.timeline = timeline;
    }

}
