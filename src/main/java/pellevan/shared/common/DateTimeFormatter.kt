package pellevan.shared.common

import kotlin.time.Duration
import pellevan.shared.webview.SimpleDateTimeFormatter

/** Formats a time since the epoch as text. */
interface DateTimeFormatter {
    /**
     * [duration] counts from the epoch, as CurrentDuration.value does.
     */
    fun format(duration: Duration): String
}

fun DateTimeFormatter(): DateTimeFormatter = SimpleDateTimeFormatter()
