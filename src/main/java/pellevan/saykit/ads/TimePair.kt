package pellevan.saykit.ads

import kotlin.time.Duration

class TimePair(val first: Duration, val second: Duration) {
    /**
     * The int argument is ignored, so both constructors store the same values.
     */
    constructor(first: Duration, second: Duration, i: Int) : this(first, second)

    companion object {
        /** Java's form of the constructor: it holds the Durations as raw longs. */
        @JvmStatic @JvmName("of")
        fun of(first: Duration, second: Duration) = TimePair(first, second)
    }
}
