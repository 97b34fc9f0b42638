/*
 * Reacts to each interstitial ad event by updating shared AdsManager state, logging analytics and
 * forwarding results to the caller's callbacks. The click counter is shared by reference, so
 * clicks counted from EmptyListener events are still available when the close is handled. Failure
 * and close events clear the pending ad, placement and state, then invoke the closed callback on
 * the default dispatcher and cancel the scope. Revenue and revenue-paid events only record, report
 * and notify; they leave the scope running.
 */
package pellevan.saykit.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.shared.util.orEmpty

internal class InterstitialShowCollector(
        private val clickCount: Ref.IntRef,
        private val closedCallback: SayKitInterstitialClosedCallback,
        private val scope: CoroutineScope,
        private val placement: String
) : FlowCollector<AdEvent> {
    /**
     * Flow collection calls this once per emitted event, and it simply delegates to handleEvent.
     */
    override suspend fun emit(value: AdEvent) {
        handleEvent(value)
    }
    suspend fun handleEvent(event: AdEvent) {
        when (event) {
            is EmptyListener -> {
                // EmptyListener events are counted as clicks; the count is read only when the
                // close event is handled.
                clickCount.element++
            }
            is AdFailureEvent -> {
                val ad: MaxAd? = event.ad
                val error: MaxError = event.error
                // A failure may carry no ad, in which case the analytics extra is null.
                val description = if (ad != null) AdDescriber.describeAd(ad, event.revenue, 1) else null
                val errorJson = MaxAdsManager.describeError(error)
                // The pending interstitial, its placement and its state are reset before the
                // closed callback runs.
                AdsManager.interstitialAd = null
                AdsManager.interstitialPlacement = null
                AdsManager.interstitialState = InterstitialState.None
                EventLogger.log(AdsManager.analytics, "interstitial_failed", param = errorJson, extra = description)
                val msg = "[AdsManager][callInterstitialClosedCallback]"
                AdsManager.logger.logDebug(msg)
                // This handler suspends until the callback returns on the default dispatcher, so
                // interstitialFinished is set only afterwards.
                withContext(AdsManager.coroutineContexts.defaultDispatcher) { invokeInterstitialClosedCallback(closedCallback, msg) }
                AdsManager.interstitialFinished = true
                // Cancels the scope handed over by InterstitialFlowLambda, so no further events
                // are handled in it for this show.
                scope.cancel()
            }
            is AdRevenueEvent -> {
                val ad: MaxAd = event.ad
                // Converts the ad's revenue to Float; this value is used both for recording and
                // for the positive-revenue check below.
                val adRevenue = ad.revenue.toFloat()
                val description = AdDescriber.describeAd(ad, event.revenue, 1)
                val json = MaxAdsManager.buildImpressionJson(ad)
                // Current seconds truncated to Int; this same timestamp is passed to recordRevenue
                // under the tag "i".
                AdsManager.shownTimestamp = TimeUtils.currentSeconds().toInt()
                EventLogger.log(AdsManager.analytics, "interstitial_imp", param = description, extra = placement)
                AdsManager.recordRevenue("i", AdsManager.shownTimestamp, adRevenue)
                AdsManager.trackPlacement(placement)
                AdsManager.liveUpdates.resetMinPlayingTime()
                // Zero or negative revenue is not forwarded to AdRevenueReporter.
                if (adRevenue > 0.0f) {
                    AdRevenueReporter.report(ad.networkName, ad.adUnitId, ad.format.label, adRevenue)
                }
                val msg = "[AdsManager][callInterstitialDisplayedCallback] json=$json"

                AdsManager.logger.logDebug(msg)
                withContext(AdsManager.coroutineContexts.defaultDispatcher) {
                    invokeInterstitialDisplayedCallback(json, msg)
                }
                // Unlike failure and close, this path does not cancel the scope, so a later close
                // event can still be handled.
                AdsManager.interstitialFinished = true
            }
            is AdRevenuePaidEvent -> {
                val ad: MaxAd = event.ad
                // This path only notifies the revenue-paid callback and changes no shared state or
                // analytics.
                val json = MaxAdsManager.buildRewardJson(ad)
                val msg = "[AdsManager][callInterstitialRevenuePaidCallback] json=$json"

                AdsManager.logger.logDebug(msg)
                withContext(AdsManager.coroutineContexts.defaultDispatcher) {
                    invokeInterstitialRevenuePaidCallback(json, msg)
                }
            }
            is AdShownEvent -> {
                val ad: MaxAd = event.ad
                val description = AdDescriber.describeAd(ad, event.revenue, 1)
                AdsManager.interstitialAd = null
                AdsManager.interstitialPlacement = null
                AdsManager.interstitialState = InterstitialState.None
                AdsManager.shownTimestamp = TimeUtils.currentSeconds().toInt()
                // A click event is logged only when at least one click was counted, with the count
                // as its value; for example, two EmptyListener events give value 2.
                if (clickCount.element > 0) {
                    EventLogger.log(AdsManager.analytics, "interstitial_click", value = clickCount.element, param = description)
                }
                // Elapsed seconds since loadTimestamp; for example, a load at 1000 and a close at
                // 1045 give 45, which is logged with the close and passed to AdsTrackerHelper.
                val elapsed = TimeUtils.currentSeconds().toInt() - AdsManager.loadTimestamp
                EventLogger.log(AdsManager.analytics, "interstitial_close", value = elapsed, param = description)
                AdsTrackerHelper.track(elapsed)
                val msg = "[AdsManager][callInterstitialClosedCallback]"
                AdsManager.logger.logDebug(msg)
                withContext(AdsManager.coroutineContexts.defaultDispatcher) { invokeInterstitialClosedCallback(closedCallback, msg) }
                // Reported only after the closed callback has returned, with the current date-time
                // and the ad's network name and creative id.
                AdsManager.reportAdEvent(
                        "Interstitial",
                        ServiceLocator.currentDateTime.value.value,
                        ad.networkName,
                        ad.creativeId.orEmpty
                )
                AdsManager.interstitialFinished = true
                scope.cancel()
            }
        }
    }
}
