package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

/**
 * A loaded ad together with a name, logged by AdEventCollector.
 */
public final class AdLoadedEvent implements AdEventResult {
    public final MaxAd ad;
    public final String name;

    public AdLoadedEvent(MaxAd maxAd, String str) {
        this.ad = maxAd;
        this.name = str;
    }
}
