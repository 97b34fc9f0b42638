/*
 * Measures elapsed time by subtracting the start from the clock's current reading, and forwards
 * its own clock getter to the given dependencies.
 */
package pellevan.shared.common

import kotlin.time.Duration

import pellevan.shared.platform.CurrentDuration

class TimeDifferImpl(val dependencies: TimeDiffer.Dependencies) : TimeDiffer, TimeDiffer.Dependencies {
    override fun getCurrentDuration(): CurrentDuration = dependencies.getCurrentDuration()

    /** Time elapsed since the given duration, never negative. */
    override fun getDiff(start: Duration): Duration {
        val now = getCurrentDuration().value
        // A clock at or before the start gives zero: start 5s, now 3s returns zero rather than
        // -2s.
        if (now > start) {
            return now - start
        }
        return Duration.ZERO
    }
}
