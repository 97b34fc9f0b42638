/*
 * Each call to invoke returns a new AdRenderer built on the shared dependencies, typed as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.AdRenderer

internal class AdRendererFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return AdRenderer(dependencies)
    }
}
