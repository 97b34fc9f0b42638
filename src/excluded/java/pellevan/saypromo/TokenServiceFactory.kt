/*
 * Each call to invoke returns a new TokenService built from the held dependency container, typed
 * as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.TokenService

internal class TokenServiceFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return TokenService(dependencies)
    }
}
