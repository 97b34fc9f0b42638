package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

/**
 * The rewarded ad closed; revenue is the floor it was loaded against, which may be null.
 */
public final class AdHiddenResult implements AdOutcome {
    public final MaxAd ad;
    /**
     * A boxed Float, so an unknown floor stays null rather than 0.
     */
    public final Float revenue;

    public AdHiddenResult(MaxAd ad, Float revenue) {
        this.ad = ad;
        this.revenue = revenue;
    }
}
