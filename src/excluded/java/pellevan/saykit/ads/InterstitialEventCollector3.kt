/*
 * Handles interstitial ad events by logging analytics, recording impressions and revenue, and
 * calling the game's callbacks. InterstitialFlowCollectLambda collects the interstitial events
 * flow into this collector and passes in the scope that runs the collection. The hidden and
 * display-failed branches cancel that scope, which stops further collection. Clicks are counted in
 * a shared Ref.IntRef so the hidden branch can report them. Several branches write shared
 * AdsManager fields such as state, pendingPlacement, pendingCallback, lastAdTime and isAdFinished.
 */
package pellevan.saykit.ads

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.shared.util.getOrEmpty

internal class InterstitialEventCollector3(
    private val clickCount: Ref.IntRef,
    private val closedCallback: SayKitRewardedClosedCallback,
    private val scope: CoroutineScope,
    private val placement: String,
) : FlowCollector<AdEvent> {
    /**
     * Sets isAdFinished before cancelling, so the flag is set even though cancellation ends the
     * collecting coroutine.
     */
    private suspend fun finish() {
        AdsManager.isAdFinished = true
        scope.cancel()
    }

    override suspend fun emit(value: AdEvent) {
        when (value) {
            is AdDisplayed -> {
                val mrec = value.extraValue
                val json = AdJson.adInfo(value.ad, true, mrec)
                // Clock.now() is narrowed to Int, and the same stored value is passed to
                // recordImpression below.
                AdsManager.lastAdTime = Clock.now().toInt()
                AdsManager.tracker().logEvent("interstitial_imp", message = json, request = placement)
                AdsManager.recordImpression("i", AdsManager.lastAdTime, value.ad.revenue.toFloat())
                AdsManager.notifyShown(placement)
                AdsManager.impressionCounter().onImpression()
                val revenue = value.ad.revenue.toFloat()
                // Revenue is reported only when it is positive; a revenue of zero or below is
                // skipped.
                if (0f < revenue) {
                    AdRevenueReporter.report(value.ad.networkName, value.ad.adUnitId, value.ad.format.label, revenue)
                }
                val impStr = AdJson.impressionInfo(value.ad)
                val logLine = Strings.concat("[AdsManager][callInterstitialDisplayedCallback] json=", impStr)
                AdsManager.logger().debug(logLine)
                val coroutineScope = AdsManager.dispatchers().main()
                // The callback runs on the main dispatcher, and emit waits for it, so later events
                // are handled only after it returns.
                withContext(coroutineScope) {
                    InterstitialDisplayedCallbackLambda(impStr, logLine)()
                }
                // On display the flag is set without cancelling the scope, so collection continues
                // and can still receive the hidden event.
                AdsManager.isAdFinished = true
            }

            is AdHidden -> {
                val mrech = value.extraValue
                val str = AdJson.adInfo(value.ad, true, mrech)
                // The pending show data is cleared and state is reset to None before any close
                // reporting or callback runs.
                AdsManager.pendingPlacement = null
                AdsManager.pendingCallback = null
                AdsManager.state = AdState.None
                AdsManager.lastAdTime = Clock.now().toInt()
                AdsManager.tracker().logEvent("rewarded_received", count = 1, message = str)
                // Clicks counted by the AdClicked branch are logged only if there was at least
                // one.
                if (0 < clickCount.element) {
                    AdsManager.tracker().logEvent("interstitial_click", amount = clickCount.element, message = str)
                }
                // Time shown, in Clock units: with adShownTime 100 and a current time of 130,
                // amount is 30.
                val diff = Clock.now().toInt() - AdsManager.adShownTime
                AdsManager.tracker().logEvent("interstitial_close", amount = diff, message = str)
                AdDisplayTimeTracker.record(diff)
                // Passes true here, while the display-failed branch passes false for the same
                // callback.
                AdsManager.callClosedCallback(true, closedCallback)
                AdsManager.reportCreative(
                    "Interstitial",
                    ServiceLocator.currentDateTime.value.value,
                    value.ad.networkName,
                    value.ad.creativeId.getOrEmpty(),
                )
                // Cancelling comes last, so every report above is made before collection stops.
                finish()
            }

            is AdDisplayFailed -> {
                val error = value.error
                // value.ad can be null on a display failure; request is then null.
                val adError = value.ad?.let { AdJson.adInfo(it, true, value.extraValue) }
                val json = AdJson.errorInfo(error)
                AdsManager.pendingPlacement = null
                AdsManager.pendingCallback = null
                AdsManager.state = AdState.None
                AdsManager.tracker().logEvent("interstitial_failed", message = json, request = adError)
                AdsManager.callClosedCallback(false, closedCallback)
                AdsManager.isAdFinished = true
                // Ends collection in the same way as finish().
                scope.cancel()
            }

            is AdRevenuePaid -> {
                val impStrc = AdJson.revenueInfo(value.ad)
                val logLine = Strings.concat("[AdsManager][callInterstitialRevenuePaidCallback] json=", impStrc)
                AdsManager.logger().debug(logLine)
                val coroutineScope = AdsManager.dispatchers().main()
                withContext(coroutineScope) {
                    InterstitialRevenuePaidCallbackLambda(impStrc, logLine)()
                }
            }

            is AdClicked -> {
                // Increments the shared IntRef, so the hidden branch sees the running total for
                // this show.
                clickCount.element++
            }
        }
    }
}
