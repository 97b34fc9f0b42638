/*
 * Shows and hides the loader dialog on the main dispatcher for suspending callers. Each call lets
 * cancellation propagate, and turns any other failure into a log entry, an sk_exception event and
 * a crash report.
 */
package pellevan.saykit.ads

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal class LoaderController(
    val delegate: ServiceContainer,
) : ScopedServices by delegate {

    suspend fun show() {
        try {
            withContext(coroutineContexts.mainDispatcher) {
                (configMarker as LoaderDialog).show()
            }
        } catch (e: CancellationException) {
            // Rethrown so a cancelled caller stops, rather than the cancellation being logged as
            // an error.
            throw e
        } catch (e: Throwable) {
            // Failures other than cancellation are logged, tracked and recorded but never
            // rethrown, so a loader problem cannot break the caller.
            logger.logException("[LoaderController][show]", e)
            analytics.trackEvent("sk_exception", "[LoaderController][show]", e.message)
            crashReporter.recordException(e)
        }
    }

    suspend fun hide() {
        try {
            withContext(coroutineContexts.mainDispatcher) {
                dialogDismissLambda(this@LoaderController)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logger.logException("[LoaderController][hide]", e)
            analytics.trackEvent("sk_exception", "[LoaderController][hide]", e.message)
            crashReporter.recordException(e)
        }
    }
}
