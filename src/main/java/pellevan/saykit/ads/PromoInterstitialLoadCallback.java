/*
 * Adapts promo load results to a MAX interstitial adapter listener. The adapter converts an error
 * into a MaxAdapterError that is reported as a load failure, and turns a successful ad string into
 * an extra-info Bundle passed to onInterstitialAdLoaded.
 */
package pellevan.saykit.ads;

import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapters.PelleVanMediationAdapter;

import pellevan.saypromo.SayPromoAdLoadCallback;
import pellevan.saypromo.SayPromoAdLoadError;

public final class PromoInterstitialLoadCallback implements SayPromoAdLoadCallback {
    public final MaxInterstitialAdapterListener listener;
    public final PelleVanMediationAdapter adapter;

    public PromoInterstitialLoadCallback(MaxInterstitialAdapterListener listener, PelleVanMediationAdapter adapter) { super(); this.listener = listener; this.adapter = adapter; }

    @Override
    public final void onError(SayPromoAdLoadError error) {
        MaxAdapterError value = PelleVanMediationAdapter.toMaxError(this.adapter, error);
        this.listener.onInterstitialAdLoadFailed(value);
    }

    @Override
    public final void onSuccess(String ad) {
        Bundle value = PelleVanMediationAdapter.extraInfo(this.adapter, ad);
        this.listener.onInterstitialAdLoaded(value);
    }
}
