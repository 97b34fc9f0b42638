/*
 * Each call to invoke returns a new ClickHandler built from the held dependency container, typed
 * as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.ClickHandler

internal class ClickHandlerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return ClickHandler(dependencies)
    }
}
