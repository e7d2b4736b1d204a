/*
 * Thread body that acts only when updateLabel is true. It then sets the monitor's note label text,
 * if a label exists, and notifies the monitor's listeners.
 */
package com.t4l.swing;

class FeedbackMonitorNoteThread extends Thread {
    final FeedbackMonitor monitor;
    private final boolean updateLabel;
    private final String note;
    FeedbackMonitorNoteThread(FeedbackMonitor fm, boolean ul, String n) {
        monitor = fm;
        updateLabel = ul;
        note = n;
    }
    public void run() {
        if (monitor.noteLabel != null && updateLabel) {
            monitor.noteLabel.setText(note);
        }
        if (updateLabel) {
            monitor.fireListeners();
        }
    }
}
