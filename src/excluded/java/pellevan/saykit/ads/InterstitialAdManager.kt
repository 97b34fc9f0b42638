package pellevan.saykit.ads

import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableSharedFlow
import pellevan.shared.util.asString

/**
 * Keeps one MaxInterstitialAd per MAX ad id and loads them one at a time through currentIndex.
 */
internal class InterstitialAdManager(
    private val delegate: ServiceContainer
) : ServiceLocatorExt by delegate {
    private var initialized = false
    private val ads = mutableListOf<MaxInterstitialAd>()
    private var currentIndex = 0
    private val events = MutableSharedFlow<Any?>()
    private var prices: MutableList<Float>? = null
    private var loadStartTime: Duration = kotlin.time.Duration.ZERO
    private var loadPrice: Float? = null

    suspend fun initIfNeeded(
        sdk: AppLovinSdk?,
        amazonAdId: String?,
        maxAdIds: List<String>?
    ) {
        logger().logDebug("[AdInterstitial][initIfNeeded] amazonAdId=$amazonAdId, maxAdId=$maxAdIds")
        // Does nothing without an SDK or ad ids; an empty list also leaves initialized false, so a
        // later call can still set up.
        if (maxAdIds == null || sdk == null) return
        if (maxAdIds.isEmpty() || initialized) return

        // Set before the first suspension so a second call made while this one is suspended
        // returns early.
        initialized = true
        val activity = ActivityProvider.awaitActivity()
        maxAdIds.forEach { adId ->
            val ad = MaxInterstitialAd(adId, sdk, activity)
            ads.add(ad)
        }
        MainThread.run(null, InterstitialListenersSetup(this, null))
        // The Amazon bid result or error goes onto every ad as a local extra.
        if (amazonAdId != null) {
            val response = delegate.amazonBidder().requestBid(amazonAdId)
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
        // With several ad ids, auto retries are turned off on each ad.
        if (ads.size > 1) {
            ads.forEach { ad ->
                ad.setExtraParameter("disable_auto_retries", "true")
            }
        }
    }

    /**
     * Does nothing when currentIndex is outside the list.
     */
    fun loadCurrentAd() {
        val ad = ads.getOrNull(currentIndex) ?: return

        // Only the first ad in a multi-ad setup takes a price; each load removes one, e.g. prices
        // [2.0, 1.5] give 2.0 now and 1.5 next time.
        loadPrice = if (currentIndex == 0 && ads.size > 1) {
            prices?.removeFirstOrNull()
        } else {
            null
        }

        if (currentIndex == 0 && ads.size > 1 && loadPrice != null) {
            ad.setExtraParameter("jC7Fp", loadPrice?.asString)
        }
        // Records the start time so the load duration can be measured later.
        loadStartTime = currentDuration.value
        ad.loadAd()
    }
}
