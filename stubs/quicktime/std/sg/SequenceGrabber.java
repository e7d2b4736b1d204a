/*
 * Stand-in for QuickTime for Java (quicktime.*): records from the sound input into a WAV file.
 * With no sound device here, it records silence for as long as the recording runs.
 */
package quicktime.std.sg;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import quicktime.QTException;

public class SequenceGrabber {
    static final AudioFormat FORMAT = new AudioFormat(8000, 16, 1, true, false);
    File output;
    long startedAt = -1;

    public void setDataOutput(File f) {
        output = f;
    }

    public void startRecord() {
        startedAt = System.currentTimeMillis();
    }

    public void idle() throws QTException {
        if (startedAt < 0) throw new QTException("not recording");
    }

    /** Ends the recording and writes it. */
    public void stop() throws QTException {
        long frames = (System.currentTimeMillis() - startedAt) * (long) FORMAT.getFrameRate() / 1000;
        byte[] silence = new byte[(int) frames * FORMAT.getFrameSize()];
        startedAt = -1;
        try {
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), FORMAT, frames),
                    AudioFileFormat.Type.WAVE, output);
        } catch (Exception e) {
            throw new QTException("could not write " + output + ": " + e);
        }
    }
}
