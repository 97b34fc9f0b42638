package pellevan.saykit.ads

import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import kotlinx.coroutines.suspendCancellableCoroutine

/** Amazon APS bids for the banner: the bid of a slot, or APS's error, as DtbAdCallback gives it. */
object BidderConfigProvider {
    suspend fun requestBid(slotId: String, leader: Boolean): AdResponse = suspendCancellableCoroutine { continuation ->
        DTBAdRequest().apply {
            setSizes(if (leader) DTBAdSize(728, 90, slotId) else DTBAdSize(320, 50, slotId))
            loadAd(DtbAdCallback(continuation))
        }
    }
}
