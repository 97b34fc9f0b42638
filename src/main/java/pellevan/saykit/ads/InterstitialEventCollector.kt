package pellevan.saykit.ads

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects interstitial ad events and updates the ads' state:
 * - NoAdResult: marks the interstitial loader as ready for a new load and resets the ad
 * - AdLoadedResult: stores the loaded ad, tracks "interstitial_loaded",
 *   feeds live updates and reports the waterfall when the remote config asks for it
 */
class InterstitialEventCollector : FlowCollector<AdEvent> {

    companion object {
        /**
         * One shared collector; it holds no state of its own, all writes go to AdsManager.
         */
        val instance = InterstitialEventCollector()
    }

    override suspend fun emit(value: AdEvent) {
        when (value) {
            is NoAdResult -> {
                AdsManager.interstitialReady = true
                AdsManager.resetInterstitial()
            }
            is AdLoadedResult -> {
                // Build AdData from the MaxAd
                val ad = value.ad
                val floor = value.floor
                val adData = MaxAdsManager.instance.buildAdDataJson(ad, showData = false, floor = floor)
                val network = ad.networkName
                val cpm = ad.revenue

                // Store loaded ad for use in showInterstitialAd
                AdsManager.interstitialAd = ad
                // The floor is kept with the ad so a later show uses the floor it was loaded
                // against.
                AdsManager.interstitialFloor = floor

                // Seconds since the load started.
                val nowSec = TimeUtils.currentSeconds().toInt()
                AnalyticsTracker.sendEventFor(
                    nowSec - AdsManager.loadStartTimestamp,
                    0,
                    0,
                    220,
                    "interstitial_loaded",
                    adData,
                    null,
                    AnalyticsTracker.INSTANCE,
                )

                AdsManager.onInterstitialLoaded()
                AdsManager.interstitialNetwork = network

                // Feed live updates
                AdsManager.liveUpdates.notifyInterstitialLoaded(network, cpm)

                // Waterfall check based on remote config
                val waterfallCheck = RemoteConfigManager.config.runtime.waterfall_check
                // Only config values 2, 4 and 5 report the waterfall; any other value skips it.
                if (waterfallCheck == 2 || waterfallCheck == 4 || waterfallCheck == 5) {
                    MaxAdsManager.instance.reportWaterfall(ad, "sk_interstitial_waterfall")
                }
            }
        }
    }
}
