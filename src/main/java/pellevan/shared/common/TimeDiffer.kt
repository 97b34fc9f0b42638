package pellevan.shared.common

import kotlin.time.Duration
import pellevan.shared.platform.CurrentDuration

/** Time elapsed since a start read from [CurrentDuration]. */
interface TimeDiffer {
    /**
     * [start] counts from the epoch, like CurrentDuration's value.
     */
    fun getDiff(start: Duration): Duration

    interface Dependencies {
        fun getCurrentDuration(): CurrentDuration
    }
}

fun TimeDiffer(dependencies: TimeDiffer.Dependencies): TimeDiffer = TimeDifferImpl(dependencies)
