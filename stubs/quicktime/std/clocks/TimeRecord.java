/*
 * Stand-in for QuickTime for Java (quicktime.*): a point in time, counted in units of 1/scale s.
 */
package quicktime.std.clocks;

public class TimeRecord {
    final int scale;
    final long value;

    public TimeRecord(int scale, long value) {
        this.scale = scale;
        this.value = value;
    }

    public int getScale() {
        return scale;
    }

    public long getValue() {
        return value;
    }
}
