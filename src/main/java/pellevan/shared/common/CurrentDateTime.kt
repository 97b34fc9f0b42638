/*
 * Declares the current time as text and the two things it is built from, the clock and the
 * formatter; the factory returns CurrentDateTimeImpl.
 */
package pellevan.shared.common

import pellevan.shared.platform.CurrentDuration

/** The current time as formatted text. */
interface CurrentDateTime {
    val value: String

    interface Dependencies {
        fun getCurrentDuration(): CurrentDuration
        fun getDateTimeFormatter(): DateTimeFormatter
    }
}

fun CurrentDateTime(dependencies: CurrentDateTime.Dependencies): CurrentDateTime = CurrentDateTimeImpl(dependencies)
