package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

/**
 * Load result of an interstitial or rewarded ad, carrying the loaded ad and the floor price used
 * for it, which may be null.
 */
public final class AdLoadedResult implements AdEvent, AdOutcome {
    public final MaxAd ad;
    public final Float floor;

    public AdLoadedResult(MaxAd ad, Float floor) {
        super();
        this.ad = ad;
        this.floor = floor;
    }
}
