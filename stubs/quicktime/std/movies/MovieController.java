/*
 * Stand-in for QuickTime for Java (quicktime.*): plays a movie on the system clock, without
 * sound. The rate drops to 0 when the movie's end is reached.
 */
package quicktime.std.movies;

import quicktime.QTException;
import quicktime.std.clocks.TimeRecord;

public class MovieController {
    final Movie movie;
    float rate;
    double time;
    long clockAt = System.currentTimeMillis();

    public MovieController(Movie movie) {
        this.movie = movie;
    }

    public Movie getMovie() {
        return movie;
    }

    /** Brings the time up to the clock. */
    public synchronized void idle() throws QTException {
        long now = System.currentTimeMillis();
        time += (now - clockAt) * rate * movie.getTimeScale() / 1000.0;
        clockAt = now;
        if (time >= movie.getDuration()) {
            time = movie.getDuration();
            rate = 0;
        }
    }

    public synchronized void play(float rate) throws QTException {
        idle();
        this.rate = rate;
    }

    public synchronized float getPlayRate() throws QTException {
        idle();
        return rate;
    }

    public synchronized int getCurrentTime() {
        try {
            idle();
        } catch (QTException e) {
        }
        return (int) time;
    }

    public synchronized void goToTime(TimeRecord t) throws QTException {
        idle();
        time = (double) t.getValue() * movie.getTimeScale() / t.getScale();
    }
}
