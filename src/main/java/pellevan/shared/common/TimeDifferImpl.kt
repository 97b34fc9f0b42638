package pellevan.shared.common

import kotlin.time.Duration

import pellevan.shared.platform.CurrentDuration

class TimeDifferImpl(val dependencies: TimeDiffer.Dependencies) : TimeDiffer, TimeDiffer.Dependencies {
    override fun getCurrentDuration(): CurrentDuration = this.dependencies.getCurrentDuration()

    /** Time elapsed since the given duration, never negative. */
    override fun getDiff(start: Duration): Duration {
        val value = getCurrentDuration().value
        if (value > start) {
            return value - start
        }
        return Duration.ZERO
    }
}
