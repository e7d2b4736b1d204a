package com.obberex;

import java.awt.event.MouseAdapter;

/**
 * Mouse listener tied to one Timeline, given at construction.
 */
class Timeline$2 extends MouseAdapter {

    final Timeline timeline;
    
    Timeline$2(Timeline timeline) {
        super();
        this.timeline = timeline;
    }
}
