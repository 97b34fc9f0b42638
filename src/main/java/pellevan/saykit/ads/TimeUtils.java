/*
 * Reads the current duration from CurrentDurationHolder and returns it in whole seconds, as used
 * for the first-start timestamp.
 */
package pellevan.saykit.ads;

import kotlin.time.Duration;

import pellevan.shared.util.Durations;

public abstract class TimeUtils {
    public final static long currentSeconds() {
        return Durations.inWholeSeconds(Durations.valueOf(CurrentDurationHolder.getCurrentDuration()));
    }
}
