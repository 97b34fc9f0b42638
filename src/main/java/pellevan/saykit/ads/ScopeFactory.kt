/*
 * Creates a fresh coroutine scope, with its own Job, on the default dispatcher per call.
 */
package pellevan.saykit.ads

import kotlinx.coroutines.CoroutineScope

internal object ScopeFactory {
    operator fun invoke(): CoroutineScope {
        return CoroutineScope(ServiceLocator.dispatchers.value.defaultDispatcher)
    }
}
