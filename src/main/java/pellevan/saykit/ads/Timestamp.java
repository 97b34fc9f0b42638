/*
 * Payload holding a single long value, stored unchanged from the constructor.
 */
package pellevan.saykit.ads;

public final class Timestamp implements Payload {
    public final long value;

    public Timestamp(long value) {
        this.value = value;
    }
}
