/*
 * With a clock fixed at 100 s, getDiff returns the clock minus the given start, floored at zero: a
 * start of 60 s gives 40 s, and a start of 100 s or 130 s gives zero.
 */
package pellevan.shared

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Test
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

class TimeDifferTest {
    private var now = 100.seconds
    private val differ = TimeDiffer(object : TimeDiffer.Dependencies {
        override fun getCurrentDuration() = object : CurrentDuration {
            override val value: Duration get() = now
        }
    })

    @Test
    fun diffIsTheTimeSinceTheStartAndNeverNegative() {
        assertEquals(40.seconds, differ.getDiff(60.seconds))
        assertEquals(Duration.ZERO, differ.getDiff(100.seconds))
        assertEquals(Duration.ZERO, differ.getDiff(130.seconds))
    }
}
