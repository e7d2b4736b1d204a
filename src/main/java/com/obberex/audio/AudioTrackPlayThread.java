/*
 * Thread that plays a track's audio entries in comparator order, all from the same start time, and
 * stops early once a stop is requested after the thread began.
 */
package com.obberex.audio;

import java.util.Arrays;

class AudioTrackPlayThread extends Thread {

    final AudioTrack track;
    private final long startTime;
    
    AudioTrackPlayThread(AudioTrack track, long startTime) {
        this.track = track;
        this.startTime = startTime;
    }

    public void run() {
        long startedAtTime = System.currentTimeMillis();
        Object[] objects = track.entries.toArray(new Object[track.entries.size()]);
        Arrays.sort(objects, AudioTrack.audioEntryComparator);
        // The loop ends as soon as track.stopLastCalledAt moves past the moment this run started.
        for(int t = 0; t < objects.length && startedAtTime >= track.stopLastCalledAt; t++) {
            AudioEntry entry = (AudioEntry)objects[t];
            entry.play(true, this.startTime);
        }

    }
}
