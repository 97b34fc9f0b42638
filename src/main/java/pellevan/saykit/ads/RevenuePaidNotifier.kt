/*
 * The class is a suspend function of a CoroutineScope, so it can be passed straight to a launch;
 * the scope argument is not used.
 */
package pellevan.saykit.ads

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

/**
 * Forwards a banner revenue-paid message to [SayKit.bannerRevenuePaidCallback],
 * catching and reporting any exception the callback throws.
 */
class RevenuePaidNotifier(
    private val message: String,
    private val tag: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            // A null callback makes this a no-op.
            SayKit.bannerRevenuePaidCallback?.invoke(message)
        } catch (e: Throwable) {
            // Any Throwable, cancellation included, is logged, reported as an sk_exception event
            // and recorded to Crashlytics instead of being rethrown.
            SayKit.logger.logException(tag, e)
            SayKit.eventLogger.log(
                type = "sk_exception",
                tag = tag,
                message = e.message,
            )
            Firebase.crashlytics.recordException(e)
        }
    }
}
