/*
 * Each call to invoke returns a new AdRequestBuilder built from the held dependency container,
 * typed as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.AdRequestBuilder

internal class AdRequestBuilderFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return AdRequestBuilder(dependencies)
    }
}
