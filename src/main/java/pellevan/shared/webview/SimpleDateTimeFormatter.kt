/*
 * Formats a Duration counted from the epoch as local "yyyy-MM-dd HH:mm:ss" text by passing its
 * whole milliseconds to one SimpleDateFormat.
 */
package pellevan.shared.webview

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.time.Duration

import pellevan.shared.common.DateTimeFormatter

class SimpleDateTimeFormatter : DateTimeFormatter {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

    override fun format(duration: Duration): String {
        return this.format.format(duration.inWholeMilliseconds)
    }
}
