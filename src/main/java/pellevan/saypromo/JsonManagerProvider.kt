/*
 * Each invoke builds a new JsonManager from the app's DefaultDependencies, returned as Any to
 * callers.
 */
package pellevan.saypromo

import pellevan.shared.manager.JsonManager

internal class JsonManagerProvider(
    private val app: DefaultDependencies,
) : () -> Any {
    override fun invoke(): Any {
        return JsonManager(app)
    }
}
