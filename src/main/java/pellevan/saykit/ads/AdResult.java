/*
 * Immutable AdOutcome for success: it carries the AppLovin MaxAd and a boxed Float revenue that
 * may be null.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

public final class AdResult implements AdOutcome {
    public final MaxAd ad;
    public final Float revenue;

    public AdResult(MaxAd ad, Float revenue) {
        this.ad = ad;
        this.revenue = revenue;
    }

}
