/*
 * TimeSource that forwards both accessors to a wrapped ServiceContainer. It also records the
 * container's current duration as startedAt, once, at construction.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;
import pellevan.shared.util.Durations;

public final class StartedTimeSource implements TimeSource {
    // Current duration captured when this source was created.
    public final long startedAt;
    public final TimeSource source;

    /**
     * The container must itself be a TimeSource, since it is stored in the source field.
     */
    public StartedTimeSource(ServiceContainer timeSource) {
        this.source = timeSource;
        // This is read only once. startedAt stays fixed while later getCurrentDuration calls go to
        // the container each time.
        this.startedAt = Durations.valueOf(timeSource.getCurrentDuration());
    }

    @Override
    public final TimeDiffer getTimeDiffer() {
        return this.source.getTimeDiffer();
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return this.source.getCurrentDuration();
    }
}
