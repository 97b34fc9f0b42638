/*
 * Singleton factory that returns a new argument-free DateFormatter, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.saypromo.core.DateFormatter

internal object DateFormatterFactory : () -> Any {
    override fun invoke(): Any {
        return DateFormatter()
    }
}
