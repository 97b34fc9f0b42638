/*
 * Wraps a DTBAdResponse bid result as an AdResponse, so it can be handled alongside error results.
 */
package pellevan.saykit.ads;

import com.amazon.device.ads.DTBAdResponse;

public final class AmazonBidResponse implements AdResponse {
    public final DTBAdResponse response;

    public AmazonBidResponse(DTBAdResponse response) {
        this.response = response;
    }
}
