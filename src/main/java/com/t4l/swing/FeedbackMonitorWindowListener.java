/*
 * Cancels the feedback monitor when its window is being closed.
 */
package com.t4l.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FeedbackMonitorWindowListener extends WindowAdapter {
    final FeedbackMonitor monitor;
    FeedbackMonitorWindowListener(FeedbackMonitor fm) {
        monitor = fm;
    }
    public void windowClosing(WindowEvent we) {
        monitor.cancel();
    }
}
