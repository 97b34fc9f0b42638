/*
 * Immutable AdEvent that holds a MaxAd and a nullable Float revenue, both set once at
 * construction.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

public final class AdShownEvent implements AdEvent {
    public final MaxAd ad;
    public final Float revenue;

    public AdShownEvent(MaxAd ad, Float revenue) {
        this.ad = ad;
        this.revenue = revenue;
    }
}
