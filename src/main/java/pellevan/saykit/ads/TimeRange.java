/*
 * Payload carrying a start value and a duration as longs; the constructor takes start first.
 */
package pellevan.saykit.ads;

public final class TimeRange implements Payload {
    public final long duration;
    public final long start;

    public TimeRange(long start, long duration) {
        this.start = start;
        this.duration = duration;
    }
}
