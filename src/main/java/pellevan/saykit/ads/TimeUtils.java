package pellevan.saykit.ads;

import pellevan.shared.util.Durations;

import kotlin.time.Duration;

public abstract class TimeUtils {
    /**
     * Current time, truncated to whole seconds.
     */
    public final static long currentSeconds() {
        return Durations.inWholeSeconds(Durations.valueOf(CurrentDurationHolder.getCurrentDuration()));
    }
}
