package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

/**
 * A native banner ad that MAX loaded.
 */
public final class NativeBannerLoadedEvent implements AdEventResult {
    /**
     * Stored as given, with no null check.
     */
    public final MaxAd ad;

    public NativeBannerLoadedEvent(MaxAd ad) {
        this.ad = ad;
    }
}
