/*
 * Bridges MAX's adapter calls to one SayPromo instance. That instance is built from the first
 * activity passed in and reused for tokens and ads. Each load call builds a new SayPromo ad from
 * the response parameters and keeps it in the holder for its format. It then starts that ad's load
 * with a callback that wraps MAX's listener and this adapter. A show call acts on the ad its
 * format's holder last got, so a later load of the same format replaces the one to be shown. The
 * two static helpers turn SayPromo values into MAX's error and extra-info types.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;

import pellevan.saykit.ads.PromoAdHolder;
import pellevan.saykit.ads.PromoInterstitialLoadCallback;
import pellevan.saykit.ads.PromoInterstitialShowCallback;
import pellevan.saykit.ads.PromoRewardedLoadCallback;
import pellevan.saykit.ads.PromoRewardedShowCallback;
import pellevan.saykit.ads.PromoSignalCallback;
import pellevan.saypromo.DefaultSayPromoKt;
import pellevan.saypromo.SayPromo;
import pellevan.saypromo.SayPromoAd;
import pellevan.saypromo.SayPromoAdLoadError;

/**
 * SayPromo's MAX mediation adapter (the network "saypromo" of MaxAdsManager): MAX creates it by this
 * name, collects SayPromo's bid token through it, loads SayPromo's interstitial and rewarded ads and
 * shows them.
 */
public final class PelleVanMediationAdapter implements MaxSignalProvider, MaxInterstitialAdapter, MaxRewardedAdapter {
    /**
     * Null until the first call of sayPromo(Activity). After that it is kept for the adapter's
     * life, so later activities are not used to build it.
     */
    private SayPromo sayPromo;
    /** The ads last loaded, for their show. */
    private PromoAdHolder interstitialAd;
    private PromoAdHolder rewardedAd;

    @Override
    public void collectSignal(MaxAdapterSignalCollectionParameters parameters, Activity activity, MaxSignalCollectionListener listener) {
        // The token reaches MAX only through the callback that holds the listener; nothing is
        // returned here.
        sayPromo(activity).generateToken(new PromoSignalCallback(listener));
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        // Replaced on every load, before the load starts, so the holder keeps the ad that the next
        // show will use.
        interstitialAd = new PromoAdHolder(createAd(parameters, activity));
        interstitialAd.promoAd.load(new PromoInterstitialLoadCallback(listener, this));
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        rewardedAd = new PromoAdHolder(createAd(parameters, activity));
        rewardedAd.promoAd.load(new PromoRewardedLoadCallback(listener, this));
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        // Shows the ad of the last interstitial load, whatever the parameters passed here say.
        interstitialAd.promoAd.show(activity, new PromoInterstitialShowCallback(listener, this));
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        rewardedAd.promoAd.show(activity, new PromoRewardedShowCallback(listener, this));
    }

    /**
     * Synchronized so that concurrent first calls build one instance, not two.
     */
    private synchronized SayPromo sayPromo(Activity activity) {
        if (sayPromo == null) sayPromo = DefaultSayPromoKt.SayPromo(activity);
        return sayPromo;
    }

    /** The ad of the placement; of the bid that it won, if any. */
    private SayPromoAd createAd(MaxAdapterResponseParameters parameters, Activity activity) {
        String placement = parameters.getThirdPartyAdPlacementId();
        String bidResponse = parameters.getBidResponse();
        // An absent or empty bid response means no won bid, and the ad is made for the placement
        // alone. For example, placement "p1" with bid "" calls createAd("p1").
        if (bidResponse == null || bidResponse.isEmpty()) return sayPromo(activity).createAd(placement);
        return sayPromo(activity).createAd(placement, bidResponse);
    }

    /** The MAX error for a SayPromo load error, with SayPromo's message. */
    public static MaxAdapterError toMaxError(PelleVanMediationAdapter adapter, SayPromoAdLoadError error) {
        MaxAdapterError kind;
        // Errors map by class. Server, IoServer and Parse give SERVER_ERROR, IoFile and NoSpace
        // give INTERNAL_ERROR, and any other class gives UNSPECIFIED.
        if (error instanceof SayPromoAdLoadError.NoFill) kind = MaxAdapterError.NO_FILL;
        else if (error instanceof SayPromoAdLoadError.NoInternet) kind = MaxAdapterError.NO_CONNECTION;
        else if (error instanceof SayPromoAdLoadError.Server || error instanceof SayPromoAdLoadError.IoServer
                || error instanceof SayPromoAdLoadError.Parse) kind = MaxAdapterError.SERVER_ERROR;
        else if (error instanceof SayPromoAdLoadError.IoFile || error instanceof SayPromoAdLoadError.NoSpace) kind = MaxAdapterError.INTERNAL_ERROR;
        else kind = MaxAdapterError.UNSPECIFIED;
        // Keeps MAX's code and puts MAX's message before SayPromo's. A NoFill error with message m
        // gives NO_FILL's message, then ": ", then m.
        return new MaxAdapterError(kind.getCode(), kind.getMessage() + ": " + error.getMessage());
    }

    /** The extra info that MAX gets with an ad's event: the SayPromo ad's id as its creative id. */
    public static Bundle extraInfo(PelleVanMediationAdapter adapter, String ad) {
        Bundle extraInfo = new Bundle();
        // Each call builds a fresh Bundle with the ad id under the key creative_id.
        extraInfo.putString("creative_id", ad);
        return extraInfo;
    }
}
