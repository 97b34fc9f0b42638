/*
 * Each call to invoke returns a new ConfigLoader built from the held dependency container, typed
 * as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.ConfigLoader

internal class ConfigLoaderFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return ConfigLoader(dependencies)
    }
}
