/*
 * Collects interstitial loader events with an InterstitialShowCollector. The collector shares this
 * lambda's click counter, closed callback and placement, plus the given scope, which it cancels
 * once the interstitial fails or closes.
 */
package pellevan.saykit.ads

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKitInterstitialClosedCallback

internal class InterstitialFlowLambda(
        private val clickCount: Ref.IntRef,
        private val closedCallback: SayKitInterstitialClosedCallback,
        private val placement: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        ServiceLocator.interstitialLoader.value.events.collect(InterstitialShowCollector(clickCount, closedCallback, scope, placement))
    }

}
