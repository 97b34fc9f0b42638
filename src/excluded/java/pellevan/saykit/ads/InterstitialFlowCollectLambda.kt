/*
 * Collects the interstitial service's events with an InterstitialEventCollector3, passing the
 * caller's scope so the collector can cancel it once the ad closes or fails to display.
 */
package pellevan.saykit.ads

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKitRewardedClosedCallback

internal class InterstitialFlowCollectLambda(
    private val clickCount: Ref.IntRef,
    private val closedCallback: SayKitRewardedClosedCallback,
    private val placement: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val f = ServiceLocator.interstitialAds.value
        f.events.collect(InterstitialEventCollector3(clickCount, closedCallback, scope, placement))
    }
}
