package pellevan.shared.common;

import kotlin.time.Duration;

import pellevan.shared.platform.CurrentDuration;

public final class TimeDifferImpl implements TimeDiffer, TimeDiffer.Dependencies {
    public final TimeDiffer.Dependencies dependencies;

    public TimeDifferImpl(TimeDiffer.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public CurrentDuration getCurrentDuration() {
        return this.dependencies.getCurrentDuration();
    }

    /** Time elapsed since the given duration, never negative. */
    @Override
    public final long getDiff_wmV0flA(long j) {
        long value = getCurrentDuration().getValue_UwyO8pc();
        if (Duration.compareTo_LRDsOJo(value, j) > 0) {
            return Duration.minus_LRDsOJo(value, j);
        }
        return Duration.Companion.getZERO_UwyO8pc();
    }
}
