/*
 * Refreshes remote config, then runs the update notification.
 */
package pellevan.saykit.ads

internal suspend fun initSuspendLambda() {
    RemoteConfigManager.refreshConfig()
    notifyUpdated()
}
