package pellevan.saykit.ads;

public final class TimePair {
    public final long first;
    public final long second;

    public TimePair(long j, long j2) {
        this.first = j;
        this.second = j2;
    }

    /**
     * The int argument is ignored, so both constructors store the same values.
     */
    public TimePair(long j, long j2, int i) {
        this(j, j2);
    }
}
