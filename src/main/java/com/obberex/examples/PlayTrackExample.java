package com.obberex.examples;

import com.obberex.audio.AudioEntry;
import com.obberex.audio.AudioTrack;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Plays two WAV files on one track, the second a second after the first, and prints the
 * progress. Usage: PlayTrackExample first.wav second.wav
 */
public class PlayTrackExample {
    public static void main(String[] args) throws Exception {
        AudioTrack track = new AudioTrack(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                System.out.println(e);
            }
        });
        for (int i = 0; i < 2; i++) {
            File f = new File(args[i]);
            AudioFileFormat format = AudioSystem.getAudioFileFormat(f);
            double length = format.getFrameLength() / format.getFormat().getFrameRate();
            track.add(new AudioEntry(f, i * 1000, 0, length, false, length));
        }
        track.play(0);
    }
}
