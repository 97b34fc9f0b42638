package pellevan.saykit.ads

import pellevan.saykit.SayKit

internal suspend fun notificationRequestLambda() {
    val settingsProvider = SayKit.settingsProvider()
    val settings = SayKitManager.config
    // Notifications are requested only when the custom request setting is on.
    if (settings.customNotificationRequest) {
        NotificationScheduler.requestNotifications()
    }
}
