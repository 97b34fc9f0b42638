/*
 * Immutable AdEventResult that holds a finished flag plus two MaxAd references, ad and lastAd,
 * each set once in the constructor.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

public final class BannerReloadEvent implements AdEventResult {
    public final boolean finished;
    public final MaxAd ad;
    public final MaxAd lastAd;

    public BannerReloadEvent(boolean finished, MaxAd ad, MaxAd lastAd) {
        this.finished = finished;
        this.ad = ad;
        this.lastAd = lastAd;
    }
}
