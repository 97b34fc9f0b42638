package pellevan.saykit.ads

import kotlinx.coroutines.ExecutorCoroutineDispatcher

/**
 * Each call asks the given LogicDispatchers for a dispatcher via createLogicDispatcher.
 */
class ProviderCall(private val provider: LogicDispatchers) : () -> ExecutorCoroutineDispatcher {
    override fun invoke(): ExecutorCoroutineDispatcher {
        return provider.createLogicDispatcher()
    }
}
