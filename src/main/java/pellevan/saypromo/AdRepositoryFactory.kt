/*
 * Each call to invoke returns a new AdRepository built from the held dependency container, typed
 * as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.AdRepository

internal class AdRepositoryFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return AdRepository(dependencies)
    }
}
