package pellevan.saykit.ads

import kotlin.time.Duration

class TimePair(val first: Duration, val second: Duration) {
    companion object {
        /** Java's form of the constructor: it holds the Durations as raw longs. */
        @JvmStatic @JvmName("of")
        fun of(first: Duration, second: Duration) = TimePair(first, second)
    }
}
