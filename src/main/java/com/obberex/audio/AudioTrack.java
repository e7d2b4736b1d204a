/*
 * Keeps sound entries and plays them by start time on a new thread for each play call; the
 * playStartedAt and stopLastCalledAt stamps set by play and stop let entries skip starting after a
 * stop.
 */
package com.obberex.audio;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.event.ChangeListener;

/**
 * Sound files placed in time; the listener hears the playing entries' ProgressEvents.
 */
public class AudioTrack {
    static Comparator audioEntryComparator = new Comparator() {
        public int compare(Object a, Object b) {
            return Long.compare(((AudioEntry) a).startTime, ((AudioEntry) b).startTime);
        }
    };

    Vector entries = new Vector();
    QTAudioToolkit toolkit = new QTAudioToolkit();
    ChangeListener listener;
    long stopLastCalledAt, playStartedAt;

    public AudioTrack(ChangeListener listener) {
        this.listener = listener;
    }

    public void add(AudioEntry e) {
        // Entries reach the toolkit, listener and stamps through this link, so add each entry
        // before play.
        e.track = this;
        entries.add(e);
    }

    /** Plays the track from startTime (ms). */
    public void play(long startTime) {
        playStartedAt = System.currentTimeMillis();
        new AudioTrackPlayThread(this, startTime).start();
    }

    public void stop() {
        stopLastCalledAt = System.currentTimeMillis();
        toolkit.stop();
    }
}
