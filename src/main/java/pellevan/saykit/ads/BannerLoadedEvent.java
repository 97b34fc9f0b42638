package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

/**
 * A banner ad that MAX loaded.
 */
public final class BannerLoadedEvent implements AdEventResult {
    public final MaxAd ad;

    /**
     * Holds only the ad; placement and timing travel in BannerDisplayedEvent.
     */
    public BannerLoadedEvent(MaxAd ad) {
        this.ad = ad;
    }
}
