package pellevan.saykit.ads

import kotlinx.coroutines.ExecutorCoroutineDispatcher

/**
 * Makes the single "logic" thread's dispatcher of the given LogicDispatchers.
 */
class LogicDispatcherFactory(private val dispatchers: LogicDispatchers) : () -> ExecutorCoroutineDispatcher {
    override fun invoke(): ExecutorCoroutineDispatcher {
        return dispatchers.createLogicDispatcher()
    }
}
