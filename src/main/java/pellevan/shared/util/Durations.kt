@file:JvmName("Durations")

package pellevan.shared.util

import kotlin.time.Duration
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

// Java's forms of the Duration members: Java holds a Duration as its raw long and hands it back
// to these.

@JvmName("valueOf")
fun valueOf(currentDuration: CurrentDuration): Duration = currentDuration.value

@JvmName("format")
fun format(formatter: DateTimeFormatter, duration: Duration): String = formatter.format(duration)

@JvmName("diff")
fun diff(timeDiffer: TimeDiffer, start: Duration): Duration = timeDiffer.getDiff(start)

@JvmName("zero")
fun zero(): Duration = Duration.ZERO

@JvmName("plus")
fun plus(duration: Duration, other: Duration): Duration = duration + other

@JvmName("minus")
fun minus(duration: Duration, other: Duration): Duration = duration - other

/**
 * Negative, zero or positive, as compareTo gives.
 */
@JvmName("compare")
fun compare(duration: Duration, other: Duration): Int = duration.compareTo(other)

/**
 * Truncated toward zero: 1.9 s gives 1.
 */
@JvmName("inWholeSeconds")
fun inWholeSeconds(duration: Duration): Long = duration.inWholeSeconds

/**
 * Truncated toward zero: 1999 µs gives 1.
 */
@JvmName("inWholeMilliseconds")
fun inWholeMilliseconds(duration: Duration): Long = duration.inWholeMilliseconds

/**
 * Kotlin's form: 90 seconds gives "1m 30s".
 */
@JvmName("toString")
fun toString(duration: Duration): String = duration.toString()

/** The Duration as an object, for a Java member that Kotlin reads as a Duration. */
@JvmName("box")
fun box(duration: Duration): Duration? = duration

/** The raw Duration of a Duration object that Kotlin handed to Java. */
@JvmName("unbox")
fun unbox(duration: Duration?): Duration = duration!!
