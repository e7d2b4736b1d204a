/*
 * Progress bar tied to a feedback monitor. Its painting catches any exception thrown by the
 * standard paint and reports it through ErrorManager instead of letting it propagate.
 */
package com.t4l.swing;

import com.t4l.error.ErrorManager;

import java.awt.Graphics;

import javax.swing.JProgressBar;

class FeedbackProgressBar extends JProgressBar {
    final FeedbackMonitor monitor;
    FeedbackProgressBar(FeedbackMonitor fm, int min, int max) {
        super(min, max);
        monitor = fm;
    }
    public void paint(Graphics g) {
        try {
            super.paint(g);
        } catch (Exception e) {
            ErrorManager.println(e);
        }
    }
}
