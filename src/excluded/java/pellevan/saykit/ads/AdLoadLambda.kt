/*
 * Loads one MAX ad through AdRequestRunner, publishes it in the shared reference, then emits an
 * AdLoadedEvent carrying the loaded ad.
 */
package pellevan.saykit.ads

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlin.jvm.internal.Ref

internal class AdLoadLambda(
    private val state: Ref.ObjectRef<LoadedMaxAd>,
    private val owner: MaxAdLoader,
    private val sdk: AppLovinSdk,
    private val format: MaxAdFormat,
    private val adUnitId: String
) {
    suspend operator fun invoke() {
        val ad =
            AdRequestRunner.run(
                owner,
                { owner.dependencies.maxAdRequester.loadAd(sdk, format, adUnitId) }) as LoadedMaxAd
        // Set before the event goes out, so listeners reacting to it can already read the ad.
        state.element = ad

        owner.events.emitEvent(AdLoadedEvent(ad.ad))
    }
}
