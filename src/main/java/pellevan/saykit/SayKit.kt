package pellevan.saykit

import kotlinx.coroutines.launch
import pellevan.saykit.ads.EventLogger
import pellevan.saykit.ads.InAppOfferLogger
import pellevan.saykit.ads.Logger
import pellevan.saykit.ads.ManualConfigReload
import pellevan.saykit.ads.PushNotifications
import pellevan.saykit.ads.Purchases
import pellevan.saykit.ads.RemoteConfigManager
import pellevan.saykit.ads.SayKitManager
import pellevan.saykit.ads.ServiceLocator
import pellevan.saykit.ads.TimeUtils
import pellevan.saykit.ads.notificationRequestLambda

/** The game's entry to SayKit. */
object SayKit {
    /** Called with each banner revenue, as the ad's JSON. */
    @JvmField
    var bannerRevenuePaidCallback: ((String) -> Unit)? = null

    val logger: Logger get() = ServiceLocator.logger.value
    val eventLogger: EventLogger get() = EventLogger

    /** Starts SayKit; [callback] hears each step of the start. */
    @JvmStatic
    fun init(config: SayKitConfig, gdpr: String?, callback: SayKitInitStateChangedCallback?) {
        SayKitManager.startTimeSeconds = TimeUtils.currentSeconds().toInt()
        SayKitManager.config = config
        SayKitManager.initStateCallback = callback
        ServiceLocator.appScope.value.launch { SayKitManager.init(config, gdpr) }
    }

    /** [callback] runs after each refresh of the remote config from the network. */
    @JvmStatic
    fun setRemoteConfigUpdatedCallback(callback: SayKitRemoteConfigUpdatedCallback?) {
        RemoteConfigManager.updatedCallback = callback
    }

    /** Asks the config server whether the config is to be reloaded, and reloads it if so. */
    @JvmStatic
    fun reloadConfigManually(source: String) {
        ServiceLocator.appScope.value.launch { ManualConfigReload(source).reload() }
    }

    @JvmStatic
    fun showBanner(track: Boolean) = SayKitManager.showBanner(track)

    @JvmStatic
    fun hideBanner(track: Boolean) = SayKitManager.hideBanner(track)

    // Purchases, offers and notifications

    /** Tracks what the game bought: a JSON object with Price, Currency, TransactionId, AdjustToken. */
    @JvmStatic
    fun trackPurchase(purchaseJson: String) = Purchases.track(purchaseJson)

    /** Tracks that the game showed an in-app offer. */
    @JvmStatic
    fun trackInAppOffer(offerId: String?, offerName: String?) = InAppOfferLogger(offerId, offerName).logOffer()

    /** Asks for the notification permission, when the game's config keeps that request for itself. */
    @JvmStatic
    fun requestNotificationPermission() {
        ServiceLocator.appScope.value.launch { notificationRequestLambda() }
    }

    /** [callback] gets the push token from Firebase messaging. */
    @JvmStatic
    fun setPushTokenCallback(callback: ((String) -> Unit)?) {
        PushNotifications.callback = callback
        PushNotifications.fetchToken()
    }
}
