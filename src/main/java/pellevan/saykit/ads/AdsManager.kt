package pellevan.saykit.ads

import com.applovin.mediation.MaxAd
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.shared.util.trimOrNullIfBlank

/**
 * The ads' state: ready once MAX has started after the consent decision ([AdsListeners]), the
 * banner that the game asked for, and the services that the ads' handlers use.
 */
object AdsManager {
    /**
     * The object itself, exposed as a field for Java callers.
     */
    @JvmField val instance = this

    @JvmField val initialized = MutableStateFlow(false)
    /**
     * A read-only view of initialized.
     */
    val adsReady: StateFlow<Boolean> get() = initialized

    /** Whether the game wants the banner shown. */
    @JvmField var bannerRequested = false

    val banner: AdBannerManager get() = ServiceLocator.adBannerManager.value

    @JvmStatic val analytics: ForwardingCoroutineComponents get() = ServiceLocator.analytics.value
    @JvmStatic val logger: Logger get() = ServiceLocator.logger.value
    @JvmStatic fun getDispatchers(): LogicDispatchers = ServiceLocator.dispatchers.value
    val coroutineContexts: LogicDispatchers get() = ServiceLocator.dispatchers.value

    fun showBanner() {
        bannerRequested = true
        banner.show()
    }

    /** The game went to the background (true) or came back: the banner's refresh follows. */
    @JvmStatic fun setPaused(paused: Boolean) = banner.setPaused(paused)

    /** Runs once MAX has started: the banner gets MAX's SDK and the APS slots. */
    suspend fun onInitHook() = AdSdkInitLambda()()

    // The banner's impression and the interstitial's show
    fun premiumManager(): SayKitPreferences = ServiceLocator.storage.value
    suspend fun premiumBannerCallback() = logger.logDebug("[AdsManager][premiumBanner]")

    /** The last shown ad, kept for the crash reports. */
    fun reportAdEvent(format: String, dateTime: String, network: String?, creativeId: String) =
        Firebase.crashlytics.setCustomKey("last_ad", "$format $network $creativeId $dateTime")

    // The impression's revenue has no sink in this tree but the log.
    fun recordRevenue(kind: String, impressionId: Int, revenue: Float) =
        logger.logDebug("[AdsManager][recordRevenue] kind=$kind, id=$impressionId, revenue=$revenue")

    fun trackPlacement(placement: String) {
        AnalyticsTracker.lastPlacement = placement
    }

    // Interstitial ads
    internal val interstitials: InterstitialAdManager get() = ServiceLocator.interstitialLoader.value
    val liveUpdates: LiveUpdatesManager get() = ServiceLocator.liveUpdatesManager.value

    /** No interstitial load runs: one may start. */
    @JvmField var interstitialReady = false
    /** The loaded interstitial, the floor it was loaded against and its network; null when none is ready. */
    @JvmField var interstitialAd: MaxAd? = null
    @JvmField var interstitialFloor: Float? = null
    @JvmField var interstitialNetwork: String? = null
    @JvmField var interstitialPlacement: String? = null
    @JvmField var interstitialState = InterstitialState.None
    @JvmField var interstitialFinished = false
    /** When the running load started, when its ad loaded and when the last one showed (seconds). */
    @JvmField var loadStartTimestamp = 0
    @JvmField var loadTimestamp = 0
    @JvmField var shownTimestamp = 0

    /** After init: the loader of the game's interstitial ad units (comma-separated), then its first load. */
    suspend fun startInterstitials() {
        // " a, ,b " gives ["a", "b"]: each id is trimmed and blank entries are dropped.
        val ids = SayKitManager.config.interstitialAdUnitId.split(",").mapNotNull { it.trimOrNullIfBlank() }
        interstitials.initIfNeeded(MaxAdsManager.sdk, MaxAdsManager.interSlotId, ids)
        // With no ad units, interstitialReady stays false, so loadInterstitial never starts a
        // round.
        if (interstitials.ads.isEmpty()) return
        interstitialReady = true
        loadInterstitial()
    }

    /**
     * The arguments are not used: only whether an interstitial is loaded counts.
     */
    @JvmStatic fun hasInterstitial(placement: String?, x: Int): Boolean = interstitialAd != null

    /** Starts a round of interstitial loads unless one runs or an ad is loaded; true if it started. */
    @JvmStatic fun loadInterstitial(): Boolean {
        if (!interstitialReady || interstitialAd != null) return false
        // Cleared before the launch, so further calls start nothing until onInterstitialLoaded
        // sets it again.
        interstitialReady = false
        // Whole seconds, truncated to Int.
        loadStartTimestamp = TimeUtils.currentSeconds().toInt()
        ServiceLocator.mainScope.value.launch { interstitials.load() }
        return true
    }

    fun onInterstitialLoaded() {
        interstitialReady = true
        loadTimestamp = TimeUtils.currentSeconds().toInt()
    }

    fun resetInterstitial() {
        interstitialAd = null
        interstitialFloor = null
    }

    /**
     * Shows the loaded interstitial at [placement]; InterstitialShowCollector follows the show and
     * tells the game, then the next one loads. With none ready, or one on screen, the game hears
     * closed at once and a load starts.
     */
    fun showInterstitial(placement: String, callback: SayKitInterstitialClosedCallback) {
        ServiceLocator.mainScope.value.launch {
            // An interstitial already on screen counts as not ready too, so the game still hears
            // closed at once.
            if (interstitialAd == null || interstitialState != InterstitialState.None) {
                val msg = "[AdsManager][callInterstitialClosedCallback]"
                logger.logDebug("$msg no interstitial ready")
                // The game's callback runs on the default dispatcher, off the main thread.
                withContext(coroutineContexts.defaultDispatcher) { invokeInterstitialClosedCallback(callback, msg) }
                loadInterstitial()
                return@launch
            }
            interstitialPlacement = placement
            // The state is set before the show starts, so another call during this show takes the
            // not-ready path.
            interstitialState = InterstitialState.Showing
            interstitialFinished = false
            // UNDISPATCHED runs the flow at once, up to its first suspension, before the show
            // below, so it is already listening when the show's events come.
            launch(start = CoroutineStart.UNDISPATCHED) { InterstitialFlowLambda(Ref.IntRef(), callback, placement)(this) }
                .invokeOnCompletion { loadInterstitial() }
            interstitials.show(placement)
        }
    }

    // Rewarded ads
    internal val rewards: RewardedAdLoader get() = ServiceLocator.rewardedLoader.value

    /** A round of rewarded loads runs. */
    @JvmField var rewardedLoading = false
    @JvmField var rewardedFailed = false
    /** When the running load started (seconds). */
    @JvmField var rewardedLoadStart = 0
    /** The loaded rewarded ad, its description and network; null when none is ready. */
    @JvmField var rewardedAd: MaxAd? = null
    @JvmField var rewardedAdInfo = ""
    @JvmField var rewardedNetworkName: String? = null
    /**
     * The show on screen: its state and place, the game's closed callback, when it started and
     * showed (seconds), its clicks, whether it gave the reward and whether it closed.
     */
    @JvmField var rewardState = RewardState.None
    @JvmField var rewardedImpRef = ""
    @JvmField var rewardedCallback: SayKitRewardedClosedCallback? = null
    @JvmField var rewardStartTime = 0
    @JvmField var rewardedImpTime = 0
    @JvmField var rewardedShowCount = 0
    @JvmField var rewardReceived = false
    @JvmField var rewardClosed = false

    /** After init: the loader of the game's rewarded ad units (comma-separated), then its first load. */
    suspend fun startRewarded() {
        val ids = SayKitManager.config.rewardedAdUnitId.split(",").mapNotNull { it.trimOrNullIfBlank() }
        rewards.initIfNeeded(MaxAdsManager.sdk, MaxAdsManager.rewardedSlotId, ids)
        loadRewarded()
    }

    /**
     * The arguments are not used: only whether a rewarded ad is loaded counts.
     */
    @JvmStatic fun hasRewarded(placement: String, x: Boolean, y: Int): Boolean = rewardedAd != null
    @JvmStatic fun isRewardedLoading(): Boolean = rewardedLoading

    /** Starts a round of rewarded loads unless one runs or an ad is loaded; true if it started. */
    @JvmStatic fun loadRewarded(): Boolean {
        // Unlike interstitials, the check for ad units is made on every call.
        if (rewardedLoading || rewardedAd != null || rewards.ads.isEmpty()) return false
        // Set before the launch, so a second call starts no parallel round.
        rewardedLoading = true
        rewardedLoadStart = TimeUtils.currentSeconds().toInt()
        ServiceLocator.mainScope.value.launch { rewards.load() }
        return true
    }

    @JvmStatic fun notifyRewardedLoaded() {
        rewardedLoading = false
        // rewardedFailed is cleared only here; a failed load leaves it as it was.
        rewardedFailed = false
    }

    @JvmStatic fun notifyRewardedFailed() {
        rewardedLoading = false
    }

    /** The rewarded ad could not show: tracked, and the game hears closed(false). */
    suspend fun onRewardedDisplayFailed(error: String, adInfo: String) {
        EventLogger.log(analytics, "rewarded_failed", param = error, extra = adInfo)
        val callback = rewardedCallback
        // The callback is taken and cleared first, so it runs at most once for this show.
        rewardedCallback = null
        rewardState = RewardState.None
        sendRewardClosed(callback)
    }

    /** Tells the game, on the default dispatcher, whether its show gave the reward; then the next one loads. */
    suspend fun sendRewardClosed(callback: SayKitRewardedClosedCallback?) {
        val msg = "[AdsManager][callRewardedClosedCallback] rewarded=$rewardReceived"
        logger.logDebug(msg)
        // Copied before the dispatcher switch, so the game gets the same value the log shows.
        val rewarded = rewardReceived
        // Cleared before loadRewarded, which loads nothing while an ad is held.
        rewardedAd = null
        if (callback != null) {
            withContext(coroutineContexts.defaultDispatcher) { invokeRewardedClosedCallback(callback, rewarded, msg) }
        }
        // The next load starts after the game's callback has returned.
        loadRewarded()
    }

    /**
     * Shows the loaded rewarded ad at [placement]; RewardedEventCollector follows the show and
     * tells the game. With none ready, or one on screen, the game hears closed(false) at once and a
     * load starts.
     */
    fun showRewarded(placement: String, callback: SayKitRewardedClosedCallback) {
        ServiceLocator.mainScope.value.launch {
            // A rewarded ad already on screen counts as not ready too, so the game hears
            // closed(false) at once.
            if (rewardedAd == null || rewardState != RewardState.None) {
                val msg = "[AdsManager][callRewardedClosedCallback] no rewarded ad ready"
                logger.logDebug(msg)
                withContext(coroutineContexts.defaultDispatcher) { invokeRewardedClosedCallback(callback, false, msg) }
                loadRewarded()
                return@launch
            }
            // rewardState is set first, so another call during this show takes the not-ready path;
            // the other fields start fresh for each show.
            rewardState = RewardState.Showing
            rewardedImpRef = placement
            rewardedCallback = callback
            rewardStartTime = TimeUtils.currentSeconds().toInt()
            rewardedShowCount = 0
            rewardReceived = false
            rewardClosed = false
            // The show starts only after its state is reset, so the collector sees this show's
            // values.
            rewards.show(placement)
        }
    }
}
