/*
 * Stand-in for QuickTime for Java (quicktime.*): a sound file opened as a movie, with the file's
 * real duration, counted in units of 1/600 s.
 */
package quicktime.std.movies;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import quicktime.QTException;

public class Movie {
    static final int TIME_SCALE = 600;
    final long duration;

    public Movie(File file) throws QTException {
        try {
            AudioFileFormat f = AudioSystem.getAudioFileFormat(file);
            duration = (long) (f.getFrameLength() / f.getFormat().getFrameRate() * TIME_SCALE);
        } catch (Exception e) {
            throw new QTException(file + " could not be opened: " + e);
        }
    }

    public int getTimeScale() {
        return TIME_SCALE;
    }

    public long getDuration() {
        return duration;
    }
}
