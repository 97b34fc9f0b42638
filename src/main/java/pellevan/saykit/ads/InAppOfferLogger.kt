/*
 * Sends an inapp_offer analytics event for one offer, at most once per five seconds per offer id,
 * keeping the last send time in AnalyticsTracker's shared map.
 */
package pellevan.saykit.ads

import kotlin.time.Duration.Companion.seconds

import pellevan.shared.util.orEmpty

class InAppOfferLogger(private val offerId: String?, private val offerName: String?) {
    fun logOffer() {
        val currentTime = ServiceLocator.currentDuration.value.value
        val previousTime = AnalyticsTracker.inAppOfferTimes[offerId]
        // Example: a send at 10s makes a call at 13s do nothing, while a call at 15s sends and
        // stores 15s. A null offerId is a key like any other, so offers without an id share one
        // throttle.
        if (previousTime == null || currentTime - previousTime >= 5.seconds) {
            AnalyticsTracker.inAppOfferTimes[offerId] = currentTime
            AnalyticsTracker.sendEventFor(
                0, 0, 0, 0, "inapp_offer",
                offerId.orEmpty,
                offerName.orEmpty, AnalyticsTracker.INSTANCE
            )
        }
    }
}
