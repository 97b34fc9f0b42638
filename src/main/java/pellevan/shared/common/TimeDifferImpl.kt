package pellevan.shared.common

import kotlin.time.Duration

import pellevan.shared.platform.CurrentDuration

class TimeDifferImpl(val dependencies: TimeDiffer.Dependencies) : TimeDiffer, TimeDiffer.Dependencies {
    override val currentDuration: CurrentDuration
        get() = this.dependencies.currentDuration

    /** Time elapsed since the given duration, never negative. */
    override fun getDiff(start: Duration): Duration {
        val value = currentDuration.value
        if (value > start) {
            return value - start
        }
        return Duration.ZERO
    }
}
