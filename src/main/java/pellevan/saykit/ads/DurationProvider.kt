/*
 * Supplies a new CurrentDuration instance on each call.
 */
package pellevan.saykit.ads

import pellevan.shared.platform.CurrentDuration

internal object DurationProvider : () -> CurrentDuration {
    override fun invoke(): CurrentDuration = CurrentDuration()
}
