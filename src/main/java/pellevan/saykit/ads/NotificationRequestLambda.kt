/*
 * Asks for notification permission only when the config enables custom requests.
 */
package pellevan.saykit.ads

internal suspend fun notificationRequestLambda() {
    val settings = SayKitManager.config
    if (settings.customNotificationRequest) {
        NotificationPermission.request()
    }
}
