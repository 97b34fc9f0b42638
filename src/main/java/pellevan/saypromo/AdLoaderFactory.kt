/*
 * Each invoke builds a new AdLoader on the shared dependencies and returns it as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.AdLoader

internal class AdLoaderFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return AdLoader(dependencies)
    }
}
