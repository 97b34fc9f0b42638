package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

/**
 * A native banner reload: a finished flag, the current ad and the previous ad.
 */
public final class NativeBannerReloadEvent implements AdEventResult {
    public final boolean finished;
    public final MaxAd ad;
    public final MaxAd lastAd;

    /**
     * Stored as given, with no null checks. All three are fixed once built.
     */
    public NativeBannerReloadEvent(boolean finished, MaxAd ad, MaxAd lastAd) {
        this.finished = finished;
        this.ad = ad;
        this.lastAd = lastAd;
    }
}
