/*
 * Immutable AdOutcome for a failure: it carries the AppLovin MaxError, the MaxAd it concerns and a
 * boxed Float revenue that may be null.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public final class AdErrorResult implements AdOutcome {
    public final MaxError error;
    public final MaxAd ad;
    public final Float revenue;

    public AdErrorResult(MaxError error, MaxAd ad, Float revenue) {
        this.error = error;
        this.ad = ad;
        this.revenue = revenue;
    }
}
