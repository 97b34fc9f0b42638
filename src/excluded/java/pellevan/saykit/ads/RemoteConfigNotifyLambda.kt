package pellevan.saykit.ads

/**
 * A failing update callback is logged, tracked and reported, and never propagates to the caller.
 */
internal fun remoteConfigNotifyLambda(tag: String) {
    try {
        RemoteConfigManager.updatedCallback?.invoke()
    } catch (throwable: Throwable) {
        RemoteConfigManager.logger().logError(tag, throwable)
        RemoteConfigManager.analytics().trackEvent(
            eventName = "sk_exception",
            exceptionName = tag,
            exceptionMessage = throwable.message
        )
        RemoteConfigManager.crashReporter().recordException(throwable)
    }
}
