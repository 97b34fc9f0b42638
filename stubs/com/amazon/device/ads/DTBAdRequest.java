package com.amazon.device.ads;

/**
 * Stand-in for an Amazon APS bid request: a load answers at once with a bid, or with
 * {@link #loadError} when a caller has set one. The last sizes asked for are {@link #lastSizes}.
 */
public final class DTBAdRequest {
    public static AdError loadError;
    public static DTBAdSize[] lastSizes;

    private DTBAdSize[] sizes;

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        lastSizes = sizes;
        if (loadError != null) {
            callback.onFailure(loadError);
        } else {
            callback.onSuccess(new DTBAdResponse());
        }
    }
}
