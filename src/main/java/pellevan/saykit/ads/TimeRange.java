package pellevan.saykit.ads;

/**
 * Payload holding a start and a duration.
 */
public final class TimeRange implements Payload {
    public final long duration;
    public final long start;

    public TimeRange(long j, long j2) {
        this.start = j;
        this.duration = j2;
    }
}
