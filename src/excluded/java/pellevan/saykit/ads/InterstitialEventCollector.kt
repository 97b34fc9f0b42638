package pellevan.saykit.ads

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects interstitial ad events and updates SayKit state:
 * - NoAdResult: marks the interstitial as ready and resets it
 * - AdLoadedEvent: stores the loaded ad, tracks "interstitial_loaded",
 *   feeds live updates and reports the waterfall when the remote config asks for it
 */
class InterstitialEventCollector : FlowCollector<AdEvent> {

    companion object {
        /**
         * One shared collector; it holds no state of its own, all writes go to SayKit.
         */
        val instance = InterstitialEventCollector()
    }

    override suspend fun emit(value: AdEvent) {
        when (value) {
            is NoAdResult -> {
                SayKit.interstitialReady = true
                SayKit.resetInterstitial()
            }
            is AdLoadedEvent -> {
                // Build AdData from the MaxAd
                val ad = value.ad
                val floor = value.floor
                val adData = MaxAdsManager.instance.buildAdDataJson(ad, isInterstitial = true, floor = floor)
                val network = ad.networkName
                val cpm = ad.revenue

                // Store loaded ad for use in showInterstitialAd
                SayKit.lastAd = ad
                // The floor is kept with the ad so a later show uses the floor it was loaded
                // against.
                SayKit.lastFloor = floor

                // The value from currentMillis is truncated to Int and subtracted from
                // startTimestampSec, so both must share the same unit.
                val nowSec = TimeUtils.currentMillis().toInt()
                AnalyticsTracker.trackDebug(
                    nowSec - SayKit.startTimestampSec,
                    0,
                    0,
                    220,
                    "interstitial_loaded",
                    adData,
                    null,
                    AnalyticsTracker.instance,
                )

                SayKit.onInterstitialLoaded()
                SayKit.network = network

                // Feed live updates
                SayKit.liveUpdates.notifyInterstitialLoaded(network, cpm)

                // Waterfall check based on remote config
                val waterfallCheck = MaxAdsManager.remoteConfig.config.runtime.waterfall_check
                // Only config values 2, 4 and 5 report the waterfall; any other value skips it.
                if (waterfallCheck == 2 || waterfallCheck == 4 || waterfallCheck == 5) {
                    MaxAdsManager.instance.reportWaterfall(ad, "sk_interstitial_waterfall")
                }
            }
        }
    }
}
