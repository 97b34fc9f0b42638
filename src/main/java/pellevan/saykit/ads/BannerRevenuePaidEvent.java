package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

/**
 * The revenue that MAX paid for a banner ad.
 */
public final class BannerRevenuePaidEvent implements AdEventResult {
    public final MaxAd ad;

    /**
     * The revenue is read from the MaxAd itself, not stored here.
     */
    public BannerRevenuePaidEvent(MaxAd ad) {
        this.ad = ad;
    }
}
