/*
 * Tests audio playback and recording using short silent WAV files. Each test collects the progress
 * events an AudioTrack reports and tells the entries apart by the movie duration read from each
 * event's source controller. They check the order of playback, that progress never falls, early
 * stop, rewinding of a looping entry, and that the capture dialog keeps a recording only when
 * confirmed. The polling predicates copy the event vector before streaming it, so they can read it
 * while the track may still add to it.
 */
package com.obberex.audio;

import static org.junit.Assert.*;

import com.t4l.UI;
import com.t4l.event.ProgressEvent;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import quicktime.std.movies.MovieController;

public class AudioTest {
    Vector<ProgressEvent> events = new Vector<>();
    AudioTrack track = new AudioTrack(e -> events.add((ProgressEvent) e));

    /**
     * Uses 8000 frames per second of 8-bit signed mono samples, all zero, so 0.8 seconds is 6400
     * bytes.
     */
    static File wav(double seconds) throws Exception {
        File f = File.createTempFile("sound", ".wav");
        AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
        int frames = (int) (seconds * 8000);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames]), format, frames),
                AudioFileFormat.Type.WAVE, f);
        return f;
    }

    /**
     * Assumes every event's source is a MovieController. The movie's duration tells which entry an
     * event belongs to.
     */
    static long duration(ProgressEvent e) {
        return ((MovieController) e.getSource()).getMovie().getDuration();
    }

    int finished() {
        return (int) new Vector<>(events).stream().filter(e -> e.isFinished()).count();
    }

    @Test
    public void entriesPlayInStartOrderAndStopEndsEarly() throws Exception {
        track.add(new AudioEntry(wav(0.8), 300, 0, 0.8, false, 0));
        track.add(new AudioEntry(wav(0.4), 0, 0, 0.4, false, 0));
        track.play(0);
        // Waits until events from both entries have arrived and at least two finished events have
        // been seen.
        UI.waitFor(() -> new Vector<>(events).stream().map(e -> duration(e)).distinct().count() == 2 && finished() >= 2);
        // The entry added second must report first.
        assertEquals(240, duration(events.get(0)));
        // For each entry, progress over its unfinished events must never fall and must end above
        // 0.9.
        for (long d : new long[] { 240, 480 }) {
            double last = -1;
            for (ProgressEvent e : events) {
                if (duration(e) != d || e.isFinished()) continue;
                assertTrue(e.getProgress() >= last);
                last = e.getProgress();
            }
            assertTrue(last > 0.9);
        }
        // After a short pause the last event must be a finished one, so nothing reports after the
        // end.
        Thread.sleep(100);
        assertTrue(events.lastElement().isFinished());

        events.clear();
        long t = System.currentTimeMillis();
        track.play(0);
        // Stops 150 ms in. The finished event must then arrive within 400 ms of starting playback.
        Thread.sleep(150);
        track.stop();
        UI.waitFor(() -> finished() >= 1);
        assertTrue(System.currentTimeMillis() - t < 400);
    }

    @Test
    public void loopingEntryRewindsUntilItsTimeIsUp() throws Exception {
        track.add(new AudioEntry(wav(1), 0, 0.2, 0.4, true, 0.7));
        long t = System.currentTimeMillis();
        track.play(0);
        UI.waitFor(() -> System.currentTimeMillis() - t > 1200);
        int rewinds = 0;
        // Counts a rewind wherever a finished event is followed by an unfinished one with progress
        // under one half.
        for (int i = 1; i < events.size(); i++)
            if (!events.get(i).isFinished() && events.get(i - 1).isFinished() && events.get(i).getProgress() < 0.5) rewinds++;
        assertTrue("rewinds: " + rewinds, rewinds >= 2);
        assertTrue(events.lastElement().isFinished());
    }

    @Test
    public void captureKeepsTheRecordingOnOkAndDiscardsItOtherwise() throws Exception {
        // Way 0 stops and confirms, way 1 cancels, and way 2 closes the window. Only way 0 may
        // leave a recording.
        for (int way = 0; way < 3; way++) {
            // The temporary file only supplies a unique name. Adding .wav gives a path that
            // doesn't exist yet.
            File f = new File(File.createTempFile("rec", "").getPath() + ".wav");
            QTAudioCaptureDialog d = new QTAudioCaptureDialog(null, f);
            SwingUtilities.invokeLater(() -> d.setVisible(true));
            Window w = UI.window("Record Sound");
            UI.click(w, "Record");
            Thread.sleep(500);
            if (way == 0) {
                UI.click(w, "Stop");
                UI.click(w, "OK");
                AudioFileFormat a = AudioSystem.getAudioFileFormat(d.getRecording());
                // Length in seconds is frames divided by frame rate. After 500 ms of recording it
                // must be within 0.15 s of 0.5.
                assertEquals(0.5, a.getFrameLength() / a.getFormat().getFrameRate(), 0.15);
            } else {
                if (way == 1) UI.click(w, "Cancel");
                else UI.edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
                UI.waitFor(() -> !w.isDisplayable());
                assertNull(d.getRecording());
                assertFalse(f.exists());
            }
        }
    }
}
