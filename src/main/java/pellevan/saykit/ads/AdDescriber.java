package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

public abstract class AdDescriber {
    /**
     * Bit 2 of defaultsMask drops the revenue, so the ad data is built without it.
     */
    public static String describeAd(MaxAd ad, Float revenue, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            revenue = null;
        }
        return MaxAdsManager.buildAdDataJson(ad, false, revenue);
    }
}
