/*
 * Stand-in for QuickTime for Java (quicktime.*), which cannot be had: a plain replacement that
 * lets the audio library run without a sound device.
 */
package quicktime;

public class QTException extends Exception {
    public QTException(String message) {
        super(message);
    }
}
