package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

public abstract class AdDescriber {
    /**
     * Bit 2 of i drops the revenue, so the ad data is built without it.
     */
    public static String describeAd(MaxAd maxAd, Float f, int i) {
        if ((i & 2) != 0) {
            f = null;
        }
        MaxAdsManager maxAdsManager = MaxAdsManager.instance;
        return MaxAdsManager.buildAdDataJson(maxAd, false, f);
    }
}
