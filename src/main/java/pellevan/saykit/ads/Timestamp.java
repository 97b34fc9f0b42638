package pellevan.saykit.ads;

/**
 * Payload holding a single long value.
 */
public final class Timestamp implements Payload {
    public final long value;

    public Timestamp(long j) {
        this.value = j;
    }
}
