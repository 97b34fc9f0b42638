/*
 * Each invoke builds a new ApiClient on the shared dependencies and returns it as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.ApiClient

internal class ApiClientFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return ApiClient(dependencies)
    }
}
