package pellevan.saykit.ads

import kotlinx.coroutines.Dispatchers

/**
 * The default dispatcher, for work off the main thread.
 */
object DefaultDispatcherProvider : () -> Any {
    /**
     * Typed Any, so a caller must cast it before using it as a dispatcher.
     */
    override fun invoke(): Any {
        return Dispatchers.Default
    }
}
