package pellevan.saykit.ads

import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Amazon APS bids: the bid of a slot, or APS's error, as DtbAdCallback gives it; for the banner
 * (its size by the device) and for the full-screen ads.
 */
object BidderConfigProvider {
    /**
     * A 728x90 leaderboard when leader, else a 320x50 banner.
     */
    suspend fun requestBid(slotId: String, leader: Boolean): AdResponse =
        requestBid(if (leader) DTBAdSize(728, 90, slotId) else DTBAdSize(320, 50, slotId))

    /** The bid of a full-screen slot (interstitial, rewarded). */
    suspend fun requestBid(slotId: String): AdResponse = requestBid(DTBAdSize(320, 480, slotId))

    /**
     * Cancelling the caller does not cancel the APS request; DtbAdCallback must resume the
     * continuation once.
     */
    private suspend fun requestBid(size: DTBAdSize): AdResponse = suspendCancellableCoroutine { continuation ->
        DTBAdRequest().apply {
            setSizes(size)
            loadAd(DtbAdCallback(continuation))
        }
    }
}
