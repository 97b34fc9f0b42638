/*
 * Gives static access to the shared zero TimeSpan instance.
 */
package pellevan.saykit.ads;

public abstract class DurationConstants {
    public final static TimeSpan zero() {
        return TimeSpan.ZERO;
    }
}
