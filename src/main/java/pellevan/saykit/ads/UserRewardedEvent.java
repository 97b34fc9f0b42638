/*
 * Carries the rewarded ad and its floor price, null when no floor was set, for a granted reward.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

public final class UserRewardedEvent implements AdOutcome {
    public final MaxAd ad;
    public final Float floor;

    public UserRewardedEvent(MaxAd ad, Float floor) {
        this.ad = ad;
        this.floor = floor;
    }
}
