/*
 * Each call to invoke returns a new StorageManager built from the held dependency container, typed
 * as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.StorageManager

internal class StorageManagerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return StorageManager(dependencies)
    }
}
