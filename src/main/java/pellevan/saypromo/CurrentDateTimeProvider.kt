/*
 * Each invoke builds a new CurrentDateTime from the app's DefaultDependencies, returned as Any to
 * callers.
 */
package pellevan.saypromo

import pellevan.shared.common.CurrentDateTime

internal class CurrentDateTimeProvider(
    private val app: DefaultDependencies,
) : () -> Any {
    override fun invoke(): Any {
        return CurrentDateTime(app)
    }
}
