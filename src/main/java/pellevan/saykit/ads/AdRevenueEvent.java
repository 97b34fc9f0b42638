package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

/**
 * Revenue may be null when not known.
 */
public final class AdRevenueEvent implements AdEvent {
    public final MaxAd ad;
    public final Float revenue;

    public AdRevenueEvent(MaxAd maxAd, Float f) {
        this.ad = maxAd;
        this.revenue = f;
    }
}
