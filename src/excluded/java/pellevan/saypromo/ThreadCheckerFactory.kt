/*
 * Singleton factory that returns a new argument-free ThreadChecker, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.saypromo.core.ThreadChecker

internal object ThreadCheckerFactory : () -> Any {
    override fun invoke(): Any {
        return ThreadChecker()
    }
}
