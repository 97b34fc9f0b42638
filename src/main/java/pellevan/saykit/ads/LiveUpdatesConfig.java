package pellevan.saykit.ads;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * The live server's config, in seconds: the interstitial's minimum playing time and show timeout,
 * and the live-updates timer.
 */
public final class LiveUpdatesConfig {
    /**
     * Gson fills these fields by name from the server's JSON, so a renamed field is no longer
     * read.
     */
    public long min_playing_time;
    public long show_timeout;
    public long timer;

    /** The interstitial's skip params. */
    public TimeRange skipParams() {
        return new TimeRange(DurationKt.toDuration(min_playing_time, DurationUnit.SECONDS),
                DurationKt.toDuration(show_timeout, DurationUnit.SECONDS));
    }

    /** The timer's time, or null where the server sets none. */
    public Timestamp timerTime() {
        // For example, timer 300 gives a 300-second timer. A timer of 0 or less gives null, and no
        // timer update is sent.
        return timer > 0 ? new Timestamp(DurationKt.toDuration(timer, DurationUnit.SECONDS)) : null;
    }
}
