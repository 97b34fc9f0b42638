/*
 * Each invoke builds a new TimeDiffer from the app's DefaultDependencies, returned as Any to
 * callers.
 */
package pellevan.saypromo

import pellevan.shared.common.TimeDiffer

internal class TimeDifferProvider(
    private val app: DefaultDependencies,
) : () -> Any {
    override fun invoke(): Any {
        return TimeDiffer(app)
    }
}
