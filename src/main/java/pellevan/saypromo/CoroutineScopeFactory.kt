/*
 * Each invoke returns a new CoroutineScopeProvider given the Main dispatcher first and the IO
 * dispatcher second, typed as Any.
 */
package pellevan.saypromo

import kotlinx.coroutines.Dispatchers

import pellevan.saypromo.core.CoroutineScopeProvider

internal class CoroutineScopeFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return CoroutineScopeProvider(Dispatchers.Main, Dispatchers.IO)
    }
}
