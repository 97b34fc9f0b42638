/*
 * Immutable AdEvent that pairs a MaxError with the MaxAd it concerns and a boxed revenue that may
 * be null.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public final class AdFailureEvent implements AdEvent {
    public final MaxError error;
    public final MaxAd ad;
    public final Float revenue;

    public AdFailureEvent(MaxError error, MaxAd ad, Float revenue) {
        this.error = error;
        this.ad = ad;
        this.revenue = revenue;
    }
}
