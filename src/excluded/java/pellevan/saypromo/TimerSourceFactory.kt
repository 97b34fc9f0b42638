/*
 * Singleton factory that returns a new argument-free TimerSource, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.saypromo.core.TimerSource

internal object TimerSourceFactory : () -> Any {
    override fun invoke(): Any {
        return TimerSource()
    }
}
