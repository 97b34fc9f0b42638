/*
 * Each call to invoke returns a new CacheManager built from the held dependency container, typed
 * as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.CacheManager

internal class CacheManagerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return CacheManager(dependencies)
    }
}
