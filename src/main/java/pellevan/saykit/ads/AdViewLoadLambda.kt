/*
 * Wraps a MaxAdView so that a later call starts loading its ad.
 */
package pellevan.saykit.ads

import com.applovin.mediation.ads.MaxAdView

internal class AdViewLoadLambda(private val adView: MaxAdView) {
    operator fun invoke() {
        adView.loadAd()
    }
}
