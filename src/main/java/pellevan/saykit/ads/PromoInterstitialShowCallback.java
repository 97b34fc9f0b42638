/*
 * Adapts promo interstitial show events to a MAX interstitial adapter listener, turning the ad
 * string of every event into an extra-info Bundle through the adapter. Clicks, displays and hidden
 * events map to their MAX counterparts.
 */
package pellevan.saykit.ads;

import android.os.Bundle;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapters.PelleVanMediationAdapter;

import pellevan.saypromo.SayPromoAdShowCallback;
import pellevan.saypromo.SayPromoAdShowError;

public final class PromoInterstitialShowCallback implements SayPromoAdShowCallback {
    public final PelleVanMediationAdapter adapter;
    public final MaxInterstitialAdapterListener listener;

    public PromoInterstitialShowCallback(MaxInterstitialAdapterListener listener, PelleVanMediationAdapter adapter) {
        super();
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onClick(String ad) {
        Bundle value = PelleVanMediationAdapter.extraInfo(this.adapter, ad);
        this.listener.onInterstitialAdClicked(value);
    }

    @Override
    public final void onDisplayed(String ad) {
        Bundle value = PelleVanMediationAdapter.extraInfo(this.adapter, ad);
        this.listener.onInterstitialAdDisplayed(value);
    }

    @Override
    public final void onError(SayPromoAdShowError error, String ad) {
        Bundle value = PelleVanMediationAdapter.extraInfo(this.adapter, ad);
        this.listener.onInterstitialAdHidden(value);
    }

    @Override
    public final void onHidden(String ad) {
        Bundle value = PelleVanMediationAdapter.extraInfo(this.adapter, ad);
        this.listener.onInterstitialAdHidden(value);
    }
}
