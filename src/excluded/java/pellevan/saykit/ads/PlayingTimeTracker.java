package pellevan.saykit.ads;

import kotlin.time.Duration;

import pellevan.shared.platform.CurrentDuration;

/**
 * Adds up time spent while enabled and saves it to player prefs.
 */
public final class PlayingTimeTracker implements PlayingTimeSource {
    public final PlayingTimeSource delegate;
    public boolean enabled;
    public long playingTime;
    public long lastTimestamp;

    public PlayingTimeTracker(ServiceContainer services) {
        this.delegate = services;
        this.playingTime = ((SayKitPreferences) getStorage()).getPlayingTime();
        this.lastTimestamp = getCurrentDuration().getValue_UwyO8pc();
        // At this point enabled is always false, so the log shows enabled=false.
        getLogger().logDebug("[PlayingTime] enabled=" + this.enabled + ", time=" + Duration.toString_impl(this.playingTime));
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
            // Restarts the clock so the time spent while disabled is not counted.
            this.lastTimestamp = this.delegate.getCurrentDuration().getValue_UwyO8pc();
        } else {
            // Adds the pending time before stopping, while enabled is still true.
            update();
        }
        this.enabled = enabled;
    }

    public final synchronized long getPlayingTime() {
        update();
        return this.playingTime;
    }

    // Adds the time passed since the last update while enabled and stores the total in whole seconds
    public final void update() {
        if (!this.enabled) {
            return;
        }
        long now = this.delegate.getCurrentDuration().getValue_UwyO8pc();
        // Skips updates within the same whole second so the stored value is not rewritten too
        // often.
        if (Duration.getInWholeSeconds_impl(this.lastTimestamp) == Duration.getInWholeSeconds_impl(now)) {
            return;
        }
        this.playingTime = Duration.plus_LRDsOJo(this.playingTime, Duration.minus_LRDsOJo(now, this.lastTimestamp));
        this.delegate.getLogger().logDebug("[PlayingTime] time=" + Duration.toString_impl(this.playingTime));
        this.lastTimestamp = now;
        Storage storage = this.delegate.getStorage();
        long playingTime = this.playingTime;
        ((SayKitPreferences) storage).getClass();
        // Stored as whole seconds in an int, so fractions are lost on reload.
        PlayerPrefsStore.INSTANCE.setInt("SAYKIT_PLAYING_TIME", (int) Duration.getInWholeSeconds_impl(playingTime));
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
