/*
 * Singleton factory that returns a new argument-free RandomSource, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.saypromo.core.RandomSource

internal object RandomSourceFactory : () -> Any {
    override fun invoke(): Any {
        return RandomSource()
    }
}
