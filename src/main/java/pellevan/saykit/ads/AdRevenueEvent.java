/*
 * Immutable AdEvent that pairs a MaxAd with a boxed, and therefore nullable, revenue value.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

public final class AdRevenueEvent implements AdEvent {
    public final MaxAd ad;
    public final Float revenue;

    public AdRevenueEvent(MaxAd ad, Float revenue) {
        this.ad = ad;
        this.revenue = revenue;
    }
}
