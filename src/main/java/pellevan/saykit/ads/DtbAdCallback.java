/*
 * Turns Amazon's DTB bid callback into a coroutine result: the waiting continuation resumes with
 * an AmazonBidResponse on success or an AmazonAdError on failure.
 */
package pellevan.saykit.ads;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

import kotlinx.coroutines.CancellableContinuation;

public final class DtbAdCallback implements DTBAdCallback {
    public final CancellableContinuation continuation;

    public DtbAdCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override // com.amazon.device.ads.DTBAdCallback
    public final void onFailure(AdError adError) {
        // The failure is wrapped and delivered as a normal value rather than thrown, so the
        // awaiting code gets it as its result and has to check its type.
        AmazonAdError amazonAdError = new AmazonAdError(adError);
        CancellableContinuation cancellableContinuation = this.continuation;
        cancellableContinuation.resumeWith(amazonAdError);
    }

    @Override // com.amazon.device.ads.DTBAdCallback
    public final void onSuccess(DTBAdResponse dTBAdResponse) {
        // The response is wrapped before resuming, so callers see AmazonBidResponse, not the raw
        // DTB type.
        AmazonBidResponse amazonBidResponse = new AmazonBidResponse(dTBAdResponse);
        CancellableContinuation cancellableContinuation = this.continuation;
        cancellableContinuation.resumeWith(amazonBidResponse);
    }
}
