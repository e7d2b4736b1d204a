/*
 * Runs a modal dialog that records sound input into the given file through a QuickTime
 * SequenceGrabber. Record creates a QTRecorder, whose idle thread polls the grabber until the
 * recorder's stop flag is set; pressing Record again or OK stops it. OK keeps the file as the
 * recording only if it exists. Cancel, and closing the window, which clicks Cancel, stop recording
 * and delete the file unless OK already set recording.
 */
package com.obberex.audio;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import quicktime.QTException;
import quicktime.std.sg.SequenceGrabber;

/**
 * Records from the sound input into a file. OK keeps the recording; Cancel, or closing the
 * window, discards it.
 */
public class QTAudioCaptureDialog extends JDialog implements ActionListener {
    static class QTRecorder {
        SequenceGrabber mGrabber = new SequenceGrabber();
        /**
         * Set by stop; the idle thread reads it after each poll to end its loop.
         */
        boolean tStop;

        QTRecorder(File file) {
            mGrabber.setDataOutput(file);
            mGrabber.startRecord();
            new QTRecorderIdleThread(this).start();
        }

        void stop() throws QTException {
            tStop = true;
            mGrabber.stop();
        }
    }

    final File file;
    File recording;
    QTRecorder recorder;
    JButton recordButton = new JButton("Record");
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");
    JLabel status = new JLabel("Press Record to begin.");

    public QTAudioCaptureDialog(Frame owner, File file) {
        super(owner, "Record Sound", true);
        this.file = file;
        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(status);
        JButton[] b = { recordButton, okButton, cancelButton };
        for (int i = 0; i < b.length; i++) {
            getContentPane().add(b[i]);
            b[i].addActionListener(this);
        }
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new QTAudioCaptureDialogWindowListener(this));
        pack();
        setLocationRelativeTo(owner);
    }

    /** The recorded file once OK was pressed, otherwise null. */
    public File getRecording() {
        return recording;
    }

    void stopRecording() throws QTException {
        if (recorder != null) recorder.stop();
        recorder = null;
        recordButton.setText("Record");
        status.setText("Recorded.");
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // The source and whether a recorder exists pick the case, so Record toggles between
            // starting and stopping.
            if (e.getSource() == recordButton && recorder == null) {
                recorder = new QTRecorder(file);
                recordButton.setText("Stop");
                status.setText("Recording...");
            } else if (e.getSource() == recordButton) {
                stopRecording();
            } else if (e.getSource() == okButton) {
                stopRecording();
                // If nothing was written, recording stays null.
                recording = file.exists() ? file : null;
                dispose();
            } else {
                // Closing the window after OK still clicks Cancel; this check keeps the kept file
                // from being deleted.
                if (recording == null) {
                    stopRecording();
                    file.delete();
                }
                // Closing the window has already disposed the dialog, so only the Cancel button
                // reaches here while it is displayable.
                if (isDisplayable()) dispose();
            }
        } catch (QTException x) {
            com.t4l.error.ErrorManager.println(x);
        }
    }
}
