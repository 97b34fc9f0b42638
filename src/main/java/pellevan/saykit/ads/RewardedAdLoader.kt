/*
 * Holds one MaxRewardedAd per configured ad id and drives loading and showing them. initIfNeeded
 * must run first: it creates the ads, sets up listeners on the main dispatcher and attaches the
 * Amazon bid result. Until it does, loadNextAd and show find no ad and return. load starts a round
 * at index 0 with the current rewarded floors. currentIndex, pendingPrices, floorPrice and
 * loadStartTime are public fields, so code outside the class can read and change them.
 */
package pellevan.saykit.ads

import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import pellevan.shared.util.asString

internal class RewardedAdLoader(@JvmField val delegate: ServiceContainer): CoreComponent by delegate {

    val ads = mutableListOf<MaxRewardedAd>()
    @JvmField var pendingPrices: MutableList<Float>? = null
    private var initialized = false

    val events = MutableSharedFlow<Any>()
    @get:JvmName("getLoadStartTime") var loadStartTime = Duration.ZERO
    @JvmField var currentIndex = 0

    @JvmField var floorPrice: Float? = null

    /**
     * Each guard returns without marking the loader initialized, so a call made with a null SDK or
     * no ad ids can be repeated later. The flag is set before the first suspension, so a second
     * call made while this one waits returns at once.
     */
    suspend fun initIfNeeded(appLovinSdk: AppLovinSdk?, amazonAdId: String?, maxAdIds: List<String>?) {
        logger.logDebug("[AdRewardedLoader][initIfNeeded] amazonAdId=$amazonAdId, maxAdIds=$maxAdIds")

        if (appLovinSdk == null) return

        if (maxAdIds.isNullOrEmpty()) return

        if (initialized) return

        initialized = true

        // Suspends until an activity is available, because getInstance below takes one.
        val activity = ActivityHolder.awaitActivity()

        for (maxAdId in maxAdIds) {
            val ad =
                MaxRewardedAd.getInstance(
                    maxAdId,
                    appLovinSdk,
                    activity
                )

            ads.add(ad)
        }

        // Runs the listener setup for this loader on the main dispatcher, once the list holds an
        // ad for every id.
        withContext(delegate.getCoroutineContexts().mainDispatcher) { RewardedListenersSetup(this@RewardedAdLoader)() }

        if (amazonAdId != null) {
            // Whichever Amazon result comes back, error or response, is stored on every ad as a
            // local extra parameter.
            when (val bidResponse = amazonBidder().requestBid(amazonAdId)) {
                is AmazonAdError -> {
                    for (ad in ads) {
                        ad.setLocalExtraParameter("amazon_ad_error", bidResponse.error)
                    }
                }

                is AmazonBidResponse -> {
                    for (ad in ads) {
                        ad.setLocalExtraParameter("amazon_ad_response", bidResponse.response)
                    }
                }
            }
        }

        // With a single id, the retry setting is left alone; with several ids, every ad gets
        // disable_auto_retries.
        if (ads.size > 1) {
            for (ad in ads) {
                ad.setExtraParameter("disable_auto_retries", "true")
            }
        }
    }

    /**
     * Loads the ad at currentIndex, and does nothing when the index is past the end. With several
     * ads, only index 0 takes a floor, from the front of pendingPrices. With floors [2.0, 1.5], a
     * call at index 0 uses 2.0, the next one without load() uses 1.5, and a third sets floorPrice
     * to null. Any other index, or a single ad, clears floorPrice.
     */
    fun loadNextAd() {
        val ad = ads.getOrNull(currentIndex)

        if (ad == null) {
            return
        }

        if (currentIndex == 0 && ads.size > 1) {
            floorPrice = pendingPrices?.removeFirstOrNull()

            // When a price was taken, it is formatted with asString and set as an extra parameter
            // on this ad alone.
            floorPrice?.let { ad.setExtraParameter("jC7Fp", it.asString) }
        } else {
            floorPrice = null
        }

        // Records the load start on the currentDuration clock, so getLoadStartTime reads it back.
        loadStartTime = currentDuration.value

        ad.loadAd()
    }

    /**
     * Starts a round of loads from the first ad id. Its prices are the rewarded floors that live
     * updates hold at this moment (the remote config's, or the live server's).
     */
    fun load() {
        currentIndex = 0
        pendingPrices = delegate.getLiveUpdatesManager().rewardedFloors?.toMutableList()
        loadNextAd()
    }

    /** Shows the loaded ad (the current one) at [placement]. */
    fun show(placement: String) {
        ads.getOrNull(currentIndex)?.showAd(placement)
    }
}
