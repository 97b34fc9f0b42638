package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

/**
 * The revenue that MAX paid for a shown ad.
 */
public final class AdRevenuePaidEvent implements AdEvent, AdOutcome {
    /**
     * The same event serves both the full-screen stream (AdEvent) and the rewarded stream
     * (AdOutcome).
     */
    public final MaxAd ad;

    public AdRevenuePaidEvent(MaxAd ad) {
        this.ad = ad;
    }
}
