/*
 * Wraps one long value; ZERO holds the value from Durations.zero and is shared through
 * DurationConstants.
 */
package pellevan.saykit.ads;

import kotlin.time.Duration;

public final class TimeSpan {
    public final long value;

    public TimeSpan(long value) {
        this.value = value;
    }

    public final static TimeSpan ZERO = new TimeSpan(pellevan.shared.util.Durations.zero());
}
