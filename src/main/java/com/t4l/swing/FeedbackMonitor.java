/*
 * Builds a non-modal dialog with a note label, a progress bar that runs 0 to 100 by default, and a
 * Cancel button. The progress setters pass straight to the bar. Cancel and finish both go through
 * end(), which acts only once: it records which of the two happened, disposes the dialog and posts
 * a FeedbackMonitorNoteThread to the event thread. setNote posts one too.
 */
package com.t4l.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A small window that shows the progress of a long task and lets the user cancel it.
 * Listeners hear each new note, the cancel and the finish.
 */
public class FeedbackMonitor extends JDialog implements ActionListener {
    JLabel noteLabel;
    FeedbackProgressBar progressBar = new FeedbackProgressBar(this, 0, 100);
    Vector listeners = new Vector();
    String note;
    boolean cancelled, done;

    public FeedbackMonitor(Frame owner, String title, String note) {
        super(owner, title, false);
        this.note = note;
        noteLabel = new JLabel(note);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        progressBar.setStringPainted(true);
        JPanel p = new JPanel(new BorderLayout(5, 5));
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.add(noteLabel, BorderLayout.NORTH);
        p.add(progressBar, BorderLayout.CENTER);
        p.add(cancelButton, BorderLayout.EAST);
        setContentPane(p);
        addWindowListener(new FeedbackMonitorWindowListener(this));
        // Closing the window does nothing by itself; that is left to the window listener added
        // above.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        // The dialog is at least 300 pixels wide, whatever the packed size.
        setSize(Math.max(getWidth(), 300), getHeight());
        setLocationRelativeTo(owner);
    }

    /**
     * This is registered on the Cancel button, so a press cancels.
     */
    public void actionPerformed(ActionEvent e) {
        cancel();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    void fireListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.get(i)).stateChanged(new ChangeEvent(this));
        }
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public void setNote(String n) {
        // The flag is computed before note is updated, so it tells whether the text changed; n
        // must not be null.
        SwingUtilities.invokeLater(new FeedbackMonitorNoteThread(this, !n.equals(note), n));
        note = n;
    }

    public void setIndeterminate(boolean b) {
        progressBar.setIndeterminate(b);
    }

    public void setMaximum(int max) {
        progressBar.setMaximum(max);
    }

    public void setProgress(int value) {
        progressBar.setValue(value);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }

    public void cancel() {
        end(true);
    }

    public void finish() {
        end(false);
    }

    void end(boolean cancel) {
        // Once the monitor is cancelled or done, later calls are ignored, so at most one of the
        // two flags is ever set.
        if (cancelled || done) return;
        cancelled = cancel;
        done = !cancel;
        dispose();
        SwingUtilities.invokeLater(new FeedbackMonitorNoteThread(this, true, note));
    }
}
