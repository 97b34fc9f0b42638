/*
 * Singleton factory that returns a new argument-free StringFormatter, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.saypromo.core.StringFormatter

internal object StringFormatterFactory : () -> Any {
    override fun invoke(): Any {
        return StringFormatter()
    }
}
