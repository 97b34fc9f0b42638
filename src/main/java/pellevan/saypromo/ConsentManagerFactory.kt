/*
 * Each call to invoke returns a new ConsentManager built from the held dependency container, typed
 * as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.ConsentManager

internal class ConsentManagerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return ConsentManager(dependencies)
    }
}
