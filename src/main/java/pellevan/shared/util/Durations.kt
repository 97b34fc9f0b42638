@file:JvmName("Durations")

package pellevan.shared.util

import kotlin.time.Duration
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.platform.CurrentDuration

// Java's forms of the shared Duration members: Java holds a Duration as its raw long and hands
// it back to these.

@JvmName("valueOf")
fun valueOf(currentDuration: CurrentDuration): Duration = currentDuration.value

@JvmName("format")
fun format(formatter: DateTimeFormatter, duration: Duration): String = formatter.format(duration)
