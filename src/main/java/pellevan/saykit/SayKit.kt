package pellevan.saykit

import kotlinx.coroutines.launch
import pellevan.saykit.ads.AdsManager
import pellevan.saykit.ads.EventLogger
import pellevan.saykit.ads.GooglePlaySubscriptionsOpener
import pellevan.saykit.ads.InAppOfferLogger
import pellevan.saykit.ads.Logger
import pellevan.saykit.ads.ManualConfigReload
import pellevan.saykit.ads.PushNotifications
import pellevan.saykit.ads.Purchases
import pellevan.saykit.ads.RemoteConfigManager
import pellevan.saykit.ads.SayKitManager
import pellevan.saykit.ads.ServiceLocator
import pellevan.saykit.ads.TimeUtils
import pellevan.saykit.ads.dismissContinuation
import pellevan.saykit.ads.liveRequestLambda
import pellevan.saykit.ads.notificationRequestLambda

/** The game's entry to SayKit. */
object SayKit {
    /** Called with each banner revenue, as the ad's JSON. */
    @JvmField
    var bannerRevenuePaidCallback: ((String) -> Unit)? = null

    /**
     * Read from the service locator on each access, not cached here.
     */
    val logger: Logger get() = ServiceLocator.logger.value
    val eventLogger: EventLogger get() = EventLogger

    /** Starts SayKit; [callback] hears each step of the start. */
    @JvmStatic
    fun init(config: SayKitConfig, gdpr: String?, callback: SayKitInitStateChangedCallback?) {
        // Taken at the call, before the launched init runs, so the start time does not include the
        // coroutine's wait.
        SayKitManager.startTimeSeconds = TimeUtils.currentSeconds().toInt()
        SayKitManager.config = config
        // Set before the launch, so the callback is in place when the init coroutine reports its
        // first step.
        SayKitManager.initStateCallback = callback
        // The init runs in the app scope; this call returns before it finishes.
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

    // Say catalogue
    /** Shows the Say catalogue at [placement] with the game's [params]; [callback] hears that it showed. */
    @JvmStatic
    fun showSayCatalogue(placement: String, params: String, callback: SayKitSayCatalogShownCallback?) {
        ServiceLocator.appScope.value.launch { ServiceLocator.catalogueManagerWrapper.value.show(placement, params, callback) }
    }
    // Interstitial ads, and the banner's impression
    /** Called with each banner impression, as the ad's JSON. */
    @JvmField var bannerDisplayedCallback: ((String) -> Unit)? = null
    /** Called when an interstitial shows, then with its revenue, as the ad's JSON. */
    @JvmField var interstitialDisplayedCallback: ((String) -> Unit)? = null
    @JvmField var interstitialRevenuePaidCallback: ((String) -> Unit)? = null

    /** Shows the loaded interstitial at [place]; [callback] runs when it closes, or at once if none is ready. */
    @JvmStatic
    fun showInterstitial(place: String, callback: SayKitInterstitialClosedCallback) =
        AdsManager.showInterstitial(place, callback)

    // Rewarded ads
    /** Called when a rewarded ad shows, then with its revenue, as the ad's JSON. */
    @JvmField var rewardedDisplayedCallback: ((String) -> Unit)? = null
    @JvmField var rewardedRevenuePaidCallback: ((String) -> Unit)? = null

    /**
     * Shows the loaded rewarded ad at [place]; [callback] hears whether it was watched to the reward
     * when it closes, or false at once if none is ready.
     */
    @JvmStatic
    fun showRewarded(place: String, callback: SayKitRewardedClosedCallback) = AdsManager.showRewarded(place, callback)

    // Localization and the SDK's screens

    /** The game message [code] in the player's language, its placeholders {1}..{5} replaced by the params. */
    @JvmStatic
    fun getLocalization(
        code: String, param1: String?, param2: String?, param3: String?, param4: String?, param5: String?,
    ): SayKitLocalization = ServiceLocator.localization.value.resolveLocalization(code, param1, param2, param3, param4, param5)

    /** The game's language (its ISO code), kept for later starts; it wins over the device's. */
    @JvmStatic
    fun setLanguage(code: String) {
        val preferences = ServiceLocator.storage.value
        preferences.setLanguageKey(code)
        // The tracker takes the language as storage reads it back; when that is null, the tracker
        // keeps its value.
        preferences.language?.let { ServiceLocator.languageTracker.value.language = it }
    }

    /** Shows SayKit's loader over the game's activity; the player cannot dismiss it. Show and hide run in call order. */
    @JvmStatic
    fun showLoader() {
        // Both show and hide are launched on the main scope, which keeps them in call order and
        // puts the loader's view on the main thread.
        ServiceLocator.mainScope.value.launch { ServiceLocator.loaderController.value.show() }
    }

    @JvmStatic
    fun hideLoader() {
        // Hiding ends the loader through its continuation.
        ServiceLocator.mainScope.value.launch { dismissContinuation(ServiceLocator.loaderController.value) }
    }

    /** Opens Google Play's subscriptions page of this app for [productId]. */
    @JvmStatic
    fun openSubscriptions(productId: String?) {
        ServiceLocator.appScope.value.launch { GooglePlaySubscriptionsOpener(productId)() }
    }

    /** Asks the player for a review of the game in Google Play (the in-app review), once. */
    @JvmStatic
    fun showRateAppPopup() {
        // A failure of the review flow is logged here instead of being thrown into the app scope.
        ServiceLocator.appScope.value.launch {
            try {
                // The log gets whatever show returns.
                logger.logDebug("[RateApp] shown=" + ServiceLocator.rateApp.value.show())
            } catch (e: Exception) {
                logger.logException("[RateApp]", e)
            }
        }
    }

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
        // The fetch comes after the callback is set, so the fetched token reaches the new
        // callback.
        PushNotifications.fetchToken()
    }

    // Live updates and live server requests

    /**
     * Asks the live server [requestName] with the JSON [data]; [callback] gets the server's answer
     * to it, or its failure.
     */
    @JvmStatic
    fun requestLiveServer(requestName: String?, data: String?, callback: SayKitRequestLiveServerCallback?) {
        // The live request runs on the dispatchers' executor instead of the scope's own
        // dispatcher.
        ServiceLocator.appScope.value.launch(ServiceLocator.dispatchers.value.executor.value) {
            liveRequestLambda(requestName, data, callback)
        }
    }

    /**
     * Internal, so only code of this module reaches the live requests manager through SayKit.
     */
    internal fun liveRequestsManager() = ServiceLocator.liveRequestsManager.value
}
