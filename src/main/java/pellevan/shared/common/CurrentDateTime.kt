package pellevan.shared.common

import pellevan.shared.platform.CurrentDuration

/** The current time as formatted text. */
interface CurrentDateTime {
    val value: String

    interface Dependencies {
        val currentDuration: CurrentDuration
        val dateTimeFormatter: DateTimeFormatter
    }
}

fun CurrentDateTime(dependencies: CurrentDateTime.Dependencies): CurrentDateTime = CurrentDateTimeImpl(dependencies)
