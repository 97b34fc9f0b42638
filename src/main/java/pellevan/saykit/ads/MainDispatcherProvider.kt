package pellevan.saykit.ads

import kotlinx.coroutines.Dispatchers

/**
 * Returns the main dispatcher that runs at once when already on the main thread.
 */
object MainDispatcherProvider : () -> Any {
    override fun invoke(): Any {
        return Dispatchers.Main.immediate
    }
}
