/*
 * Runs the remote config update callback and reports any throwable it raises to the logger,
 * analytics and crash reporter, so the throwable does not escape. notifyOn switches to the given
 * dispatcher first. notifyUpdated hands the current continuation to
 * RemoteConfigManager.notifyUpdated.
 */
package pellevan.saykit.ads

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal fun remoteConfigNotifyLambda(tag: String) {
    try {
        // When no callback is set, the safe call skips it and nothing is reported.
        RemoteConfigManager.updatedCallback?.invoke()
    } catch (throwable: Throwable) {
        RemoteConfigManager.getLogger().logError(tag, throwable)
        RemoteConfigManager.getAnalytics().trackEvent(
            eventName = "sk_exception",
            exceptionName = tag,
            exceptionMessage = throwable.message
        )
        RemoteConfigManager.getCrashReporter().recordException(throwable)
    }
}

/** Runs the game's update callback on [dispatcher]; RemoteConfigManager.notifyUpdated's body. */
suspend fun notifyOn(dispatcher: CoroutineDispatcher, tag: String) = withContext(dispatcher) { remoteConfigNotifyLambda(tag) }

/** Kotlin's form of RemoteConfigManager.notifyUpdated. */
internal suspend fun notifyUpdated(): Any? = suspendCoroutineUninterceptedOrReturn { RemoteConfigManager.notifyUpdated(it) }
