/*
 * Builds the banner view once, inside initialize, and wires it up. MAX's callbacks go to a
 * BannerListener that turns them into events on an unbounded channel. One coroutine drains that
 * channel into AdEventCollector, and another copies the visible flag onto the view's visibility.
 * The view is created and loaded on the main dispatcher. setPaused only acts once the view exists.
 * BannerListener numbers impressions and measures the time between them with ServiceLocator's
 * current duration.
 */
package pellevan.saykit.ads

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.unity3d.player.UnityPlayer
import kotlin.time.Duration
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pellevan.shared.util.trimOrNullIfBlank

/**
 * The game's banner: a MAX ad view at the bottom of the game's activity, made and loaded once MAX
 * has started, shown while [visible]. Its events go to [AdEventCollector].
 */
class AdBannerManager(val delegate: ServiceContainer) {
    val services: ServiceContainer get() = delegate

    val visible = MutableStateFlow(false)
    val bannerVisible: MutableStateFlow<Boolean> get() = visible

    var adView: MaxAdView? = null
        private set
    private var started = false
    /**
     * Unlimited, so trySend from MAX's callbacks never fails for lack of room. Events sent before
     * the collector starts wait in it.
     */
    private val events = Channel<AdEventResult>(Channel.UNLIMITED)

    fun show() = BannerShowLambda()()

    fun hide() = HideBannerLambda()()

    fun setPaused(paused: Boolean) {
        ServiceLocator.mainScope.value.launch {
            // Until initialize has made the view, adView is null and the call does nothing.
            adView?.run { if (paused) stopAutoRefresh() else startAutoRefresh() }
        }
    }

    /**
     * Once only: the ad view of the game's banner ad unit, with the APS bid of the device's slot
     * (the leader slot on tablets) as its local extra.
     */
    suspend fun initialize(
        bidder: BidderConfigProvider,
        sdk: AppLovinSdk?,
        leaderSlotId: String?,
        slotId: String?,
        publisherUserId: String?,
        publisherSessionId: String?,
    ) {
        delegate.logger.logDebug(
            "[AdBannerManager][initialize] leaderSlotId=$leaderSlotId, slotId=$slotId, " +
                "publisherUserId=$publisherUserId, publisherSessionId=$publisherSessionId"
        )
        val adUnitId = SayKitManager.config.bannerAdUnitId.trimOrNullIfBlank
        val activity = UnityPlayer.currentActivity
        // Returns without a view if it already ran, or if MAX's SDK, a non-blank banner ad unit id
        // or the activity is missing.
        if (started || sdk == null || adUnitId == null || activity == null) return
        // Set before the bid request and the view's creation, so any call after this point returns
        // at the check above.
        started = true
        val tablet = activity.resources.configuration.smallestScreenWidthDp >= 600
        // A smallest width of 600 dp or more counts as a tablet. When the slot id for the device's
        // kind is null, no bid is asked for and neither local extra is set.
        val bid = (if (tablet) leaderSlotId else slotId)?.let { bidder.requestBid(it, tablet) }
        val view = withContext(ServiceLocator.dispatchers.value.mainDispatcher) {
            MaxAdView(adUnitId, sdk, activity).apply {
                val listener = BannerListener(delegate.logger, events)
                setListener(listener)
                setRevenueListener(listener)
                when (bid) {
                    is AmazonBidResponse -> setLocalExtraParameter("amazon_ad_response", bid.response)
                    is AmazonAdError -> setLocalExtraParameter("amazon_ad_error", bid.error)
                }
                visibility = View.GONE
                // 50 dp on phones and 90 dp on tablets, turned into pixels; at density 2.0 that is
                // 100 or 180 px.
                val height = ((if (tablet) 90 else 50) * resources.displayMetrics.density).toInt()
                activity.addContentView(
                    this,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM),
                )
            }
        }
        adView = view
        ServiceLocator.appScope.value.launch { events.consumeAsFlow().collect(AdEventCollector.INSTANCE) }
        ServiceLocator.mainScope.value.launch {
            // A StateFlow hands over its current value first, so the view takes the flag's present
            // state at once, then each change.
            visible.collect { view.visibility = if (it) View.VISIBLE else View.GONE }
        }
        // Runs last, on the main dispatcher, after both coroutines above are launched.
        withContext(ServiceLocator.dispatchers.value.mainDispatcher) { AdViewLoadLambda(view)() }
    }
}

/**
 * MAX's callbacks of the banner: loads, impressions, clicks and revenues become events, the rest is
 * logged. An impression carries its number in the session and the time since the previous one.
 */
class BannerListener(private val logger: Logger, private val events: SendChannel<AdEventResult>) :
    MaxAdViewAdListener, MaxAdRevenueListener {
    private var impressions = 0
    private var lastImpression: Duration? = null

    override fun onAdLoaded(ad: MaxAd) {
        logger.logDebug("[AdBannerManager][event] Loaded")
        events.trySend(BannerLoadedEvent(ad))
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) =
        logger.logWarning("[AdBannerManager][event] LoadFailed $error")

    override fun onAdClicked(ad: MaxAd) {
        events.trySend(BannerClickEvent(ad, "banner"))
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        events.trySend(BannerRevenuePaidEvent(ad))
    }

    override fun onAdDisplayed(ad: MaxAd) {
        val now = ServiceLocator.currentDuration.value.value
        // The first impression has no earlier one, so it gets a zero gap. Impressions at 10 s and
        // 40 s give a second event numbered 2 with a 30 s gap.
        events.trySend(BannerDisplayedEvent(ad, "banner", ++impressions, now - (lastImpression ?: now)))
        lastImpression = now
    }
    override fun onAdHidden(ad: MaxAd) = Unit
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit
    override fun onAdExpanded(ad: MaxAd) = Unit
    override fun onAdCollapsed(ad: MaxAd) = Unit
}
