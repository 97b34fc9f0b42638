/*
 * Holds a five-second default timeout as a raw Duration value, plus a default flags value of zero,
 * and exposes the timeout boxed for Kotlin callers.
 */
package pellevan.saykit.ads;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.shared.util.Durations;

public abstract class TimeoutDefaults {
    /**
     * Stored as a long because a Kotlin Duration appears as a long when seen from Java.
     */
    public static final long defaultTimeout = DurationKt.toDuration(5, DurationUnit.SECONDS);
    public static final int defaultFlags = 0;

    /** The default timeout as Kotlin reads a Duration. */
    public static Duration getTimeout() {
        return Durations.box(defaultTimeout);
    }
}
