package com.obberex.examples;

import com.obberex.audio.QTAudioCaptureDialog;

import java.io.File;

/**
 * Opens the capture dialog and prints where the recording went. Usage: CaptureExample out.wav
 */
public class CaptureExample {
    public static void main(String[] args) {
        QTAudioCaptureDialog d = new QTAudioCaptureDialog(null, new File(args[0]));
        d.setVisible(true);
        System.out.println("Recording: " + d.getRecording());
        System.exit(0);
    }
}
