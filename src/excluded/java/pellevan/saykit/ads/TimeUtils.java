package pellevan.saykit.ads;

import kotlin.time.Duration;

public abstract class TimeUtils {
    /**
     * Current time, truncated to whole seconds.
     */
    public final static long currentSeconds() {
        return Duration.getInWholeSeconds_impl(CurrentDurationHolder.getCurrentDuration().getValue_UwyO8pc());
    }
}
