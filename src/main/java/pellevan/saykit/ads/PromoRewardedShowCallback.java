package pellevan.saykit.ads;

import android.os.Bundle;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapters.PelleVanMediationAdapter;

import pellevan.saypromo.SayPromoAdShowCallback;
import pellevan.saypromo.SayPromoAdShowError;

/**
 * Maps promo rewarded show events onto MAX adapter listener calls; the ad watched to its end gives
 * the reward.
 */
public final class PromoRewardedShowCallback implements SayPromoAdShowCallback {
    public final PelleVanMediationAdapter adapter;
    public final MaxRewardedAdapterListener listener;

    public PromoRewardedShowCallback(MaxRewardedAdapterListener listener, PelleVanMediationAdapter adapter) { super(); this.adapter = adapter; this.listener = listener; }

    @Override
    public final void onClick(String ad) {
        // Each listener call carries the adapter's extra info for the promo ad.
        this.listener.onRewardedAdClicked(PelleVanMediationAdapter.extraInfo(this.adapter, ad));
    }

    @Override
    public final void onDisplayed(String ad) {
        this.listener.onRewardedAdDisplayed(PelleVanMediationAdapter.extraInfo(this.adapter, ad));
    }

    @Override
    public final void onCompleted(String ad) {
        // The reward is a new default MaxReward. The ad is not passed on here.
        this.listener.onUserRewarded(new MaxReward());
    }

    @Override
    public final void onError(SayPromoAdShowError error, String ad) {
        // As for the interstitial: a show error is reported as the ad being hidden, with no reward.
        this.listener.onRewardedAdHidden(PelleVanMediationAdapter.extraInfo(this.adapter, ad));
    }

    @Override
    public final void onHidden(String ad) {
        // Both onHidden and onError end in onRewardedAdHidden, and only onCompleted gives the
        // reward. A hide without completion gives none.
        Bundle value = PelleVanMediationAdapter.extraInfo(this.adapter, ad);
        this.listener.onRewardedAdHidden(value);
    }
}
