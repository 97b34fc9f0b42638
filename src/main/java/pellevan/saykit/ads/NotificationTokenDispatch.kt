/*
 * Hands a push token to the registered callback, if any. Anything it throws is logged, tracked as
 * sk_exception with the tag and message, and recorded in Crashlytics instead of propagating.
 */
package pellevan.saykit.ads

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

internal class NotificationTokenDispatch(
    private val token: String,
    private val tag: String
) {
    suspend operator fun invoke() {
        try {
            // With no callback registered, nothing runs.
            PushNotifications.callback?.invoke(token)
        } catch (e: Throwable) {
            PushNotifications.logger.logException(tag, e)
            PushNotifications.eventLogger.track("sk_exception", param = tag, extra = e.message)
            ServiceLocator.crashReporter.value.javaClass
            Firebase.crashlytics.recordException(e)
        }
    }
}
