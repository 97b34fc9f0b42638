/*
 * Reports wall-clock time as a Duration since the Unix epoch, read afresh from
 * System.currentTimeMillis on each access.
 */
package pellevan.shared.webview

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import pellevan.shared.platform.CurrentDuration

class SystemCurrentDuration : CurrentDuration {
    override val value: Duration
        get() = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
}
