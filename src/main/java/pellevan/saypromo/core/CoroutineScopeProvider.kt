package pellevan.saypromo.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** SayPromo's dispatchers, and its scope, whose work runs on the background one and outlives any screen. */
class CoroutineScopeProvider(val main: CoroutineDispatcher, val background: CoroutineDispatcher) : CoroutineScope {
    /**
     * SupervisorJob: one failed job leaves the scope and its other jobs running. main plays no
     * part in this context.
     */
    override val coroutineContext = SupervisorJob() + background
}
