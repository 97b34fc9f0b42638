/*
 * Accumulates time while enabled and persists the total as whole seconds. The constructor loads
 * the stored total and takes a starting timestamp. setEnabled and getPlayingTime are synchronized
 * on the instance and both call update, which adds the time since the last timestamp and writes
 * the total back. update holds no lock itself.
 */
package pellevan.saykit.ads;

import kotlin.time.Duration;

import pellevan.shared.platform.CurrentDuration;
import pellevan.shared.util.Durations;

public final class PlayingTimeTracker implements PlayingTimeSource {
    public final PlayingTimeSource delegate;
    /**
     * Starts false, so no time accrues until setEnabled(true) is called.
     */
    public boolean enabled;
    public long playingTime;
    public long lastTimestamp;

    public PlayingTimeTracker(ServiceContainer services) {
        this.delegate = services;
        // The storage must be a SayKitPreferences, or the cast throws.
        this.playingTime = ((SayKitPreferences) getStorage()).getPlayingTime();
        this.lastTimestamp = Durations.valueOf(getCurrentDuration());
        getLogger().logDebug("[PlayingTime] enabled=" + this.enabled + ", time=" + Durations.toString(this.playingTime));
    }

    @Override
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    public final synchronized void setEnabled(boolean enabled) {
        if (enabled == this.enabled) {
            return;
        }
        this.delegate.getLogger().logDebug("[PlayingTime] enabled=" + enabled);
        if (enabled) {
            // Resetting the timestamp on enable keeps the disabled interval out of the total.
            this.lastTimestamp = Durations.valueOf(this.delegate.getCurrentDuration());
        } else {
            // update must run before the flag is cleared, because it returns early once disabled;
            // running it here counts time up to the moment of disabling.
            update();
        }
        this.enabled = enabled;
    }

    public final synchronized Duration getPlayingTime() {
        update();
        return Durations.box(this.playingTime);
    }

    // Adds the time passed since the last update while enabled and stores the total in whole seconds
    public final void update() {
        if (!this.enabled) {
            return;
        }
        long now = Durations.valueOf(this.delegate.getCurrentDuration());
        // Skips when both readings fall in the same whole second, such as 10.2 s and 10.9 s.
        // lastTimestamp stays unchanged, so that time is added on a later call.
        if (Durations.inWholeSeconds(this.lastTimestamp) == Durations.inWholeSeconds(now)) {
            return;
        }
        this.playingTime = Durations.plus(this.playingTime, Durations.minus(now, this.lastTimestamp));
        this.delegate.getLogger().logDebug("[PlayingTime] time=" + Durations.toString(this.playingTime));
        this.lastTimestamp = now;
        Storage storage = this.delegate.getStorage();
        long playingTime = this.playingTime;
        ((SayKitPreferences) storage).getClass();
        // Stored as an int of whole seconds, so a total of 125.7 s is saved as 125. The in-memory
        // total keeps the fraction.
        Prefs.INSTANCE.setInt("SAYKIT_PLAYING_TIME", (int) Durations.inWholeSeconds(playingTime));
    }

    @Override
    public final Storage getStorage() {
        return this.delegate.getStorage();
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return this.delegate.getCurrentDuration();
    }
}
