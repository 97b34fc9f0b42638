package pellevan.shared.platform

import kotlin.time.Duration
import pellevan.shared.webview.SystemCurrentDuration

/** The wall clock, as the time since the epoch. */
interface CurrentDuration {
    /**
     * The wall clock can move back; TimeDiffer clamps such a difference to zero.
     */
    val value: Duration
}

fun CurrentDuration(): CurrentDuration = SystemCurrentDuration()
