package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

/**
 * A click on the banner's ad together with a name, logged by AdEventCollector.
 */
public final class BannerClickEvent implements AdEventResult {
    public final MaxAd ad;
    public final String name;

    /**
     * Both values are stored as given, with no null check.
     */
    public BannerClickEvent(MaxAd ad, String name) {
        this.ad = ad;
        this.name = name;
    }
}
