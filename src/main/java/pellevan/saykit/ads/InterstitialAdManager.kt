/*
 * Manages one MAX interstitial per ad id. initIfNeeded builds the list once on the current
 * activity, attaches listeners on the main dispatcher and adds any Amazon bid result. load starts
 * a round at index 0, and loadCurrentAd loads the ad at currentIndex, giving the first ad a price
 * when several exist. show displays the ad at currentIndex. Until initIfNeeded has built the list,
 * load and show do nothing.
 */
package pellevan.saykit.ads

import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import pellevan.shared.util.asString

internal class InterstitialAdManager(
    @JvmField val delegate: ServiceContainer
) : ServiceLocatorExt by delegate {
    /**
     * Set before waiting for the activity, so a second call returns early even while the first is
     * still suspended.
     */
    private var initialized = false
    val ads = mutableListOf<MaxInterstitialAd>()
    @JvmField var currentIndex = 0
    val events = MutableSharedFlow<AdEvent>()
    @JvmField var prices: MutableList<Float>? = null
    @get:JvmName("getLoadStartMark") var loadStartTime: Duration = Duration.ZERO
    @JvmField var loadPrice: Float? = null

    suspend fun initIfNeeded(
        sdk: AppLovinSdk?,
        amazonAdId: String?,
        maxAdIds: List<String>?
    ) {
        logger.logDebug("[AdInterstitial][initIfNeeded] amazonAdId=$amazonAdId, maxAdId=$maxAdIds")
        if (maxAdIds == null || sdk == null) return
        // Null or empty ids or a null sdk return before the flag is set, so a later call can still
        // set up the ads.
        if (maxAdIds.isEmpty() || initialized) return

        initialized = true
        val activity = ActivityHolder.awaitActivity()
        maxAdIds.forEach { adId ->
            val ad = MaxInterstitialAd(adId, sdk, activity)
            ads.add(ad)
        }
        withContext(delegate.getCoroutineContexts().mainDispatcher) { InterstitialListenersSetup(this@InterstitialAdManager)() }
        if (amazonAdId != null) {
            val response = delegate.amazonBidder().requestBid(amazonAdId)
            // Error and bid results are stored as local extras on every ad; any other response
            // adds nothing.
            when (response) {
                is AmazonAdError -> {
                    ads.forEach { ad ->
                        ad.setLocalExtraParameter("amazon_ad_error", response.error)
                    }
                }
                is AmazonBidResponse -> {
                    ads.forEach { ad -> ad.setLocalExtraParameter("amazon_ad_response", response.response) }
                }
                else -> {}
            }
        }
        // A single ad keeps automatic retries; with two or more, each has them disabled.
        if (ads.size > 1) {
            ads.forEach { ad ->
                ad.setExtraParameter("disable_auto_retries", "true")
            }
        }
    }

    fun loadCurrentAd() {
        // An index out of range, including an empty list before setup, loads nothing.
        val ad = ads.getOrNull(currentIndex) ?: return

        // Example: index 0, three ads, prices [1.5, 0.8] gives loadPrice 1.5 and leaves [0.8].
        // Once prices are empty or null, loadPrice is null.
        loadPrice = if (currentIndex == 0 && ads.size > 1) {
            prices?.removeFirstOrNull()
        } else {
            null
        }

        if (currentIndex == 0 && ads.size > 1 && loadPrice != null) {
            // The price goes out as a string extra and is skipped when no price was taken.
            ad.setExtraParameter("jC7Fp", loadPrice?.asString)
        }
        // Marks the load start, which is exposed through getLoadStartMark.
        loadStartTime = currentDuration.value
        ad.loadAd()
    }

    /**
     * Starts a round of loads from the first ad id. Its prices are the interstitial floors that
     * live updates hold at this moment (the remote config's, or the live server's).
     */
    fun load() {
        currentIndex = 0
        prices = liveUpdatesManager.interstitialFloors?.toMutableList()
        loadCurrentAd()
    }

    /** Shows the loaded ad (the current one) at [placement]. */
    fun show(placement: String) {
        // Does nothing when currentIndex has no ad.
        ads.getOrNull(currentIndex)?.showAd(placement)
    }
}
