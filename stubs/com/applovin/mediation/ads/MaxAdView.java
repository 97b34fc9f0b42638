package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MAX's banner view: a load answers at once with a loaded ad and its revenue, or with
 * {@link #loadError} when a caller has set one. A loaded ad is displayed once the view is visible.
 * It keeps its local extras and refresh state.
 */
public class MaxAdView extends FrameLayout {
    /** The failure that loads report; null for a loaded ad. */
    public static MaxError loadError;
    public static double revenue = 0.002;

    private final String adUnitId;
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    public boolean autoRefresh = true;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd shownAd;
    private boolean displayed;

    public MaxAdView(String adUnitId, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /**
     * Answers inside the call in this stub; MAX loads over the network and calls back later.
     */
    public void loadAd() {
        if (loadError != null) {
            listener.onAdLoadFailed(adUnitId, loadError);
            return;
        }
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, revenue);
        listener.onAdLoaded(ad);
        revenueListener.onAdRevenuePaid(ad);
        shownAd = ad;
        displayed = false;
        display();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        display();
    }

    private void display() {
        if (shownAd != null && !displayed && getVisibility() == VISIBLE) {
            displayed = true;
            listener.onAdDisplayed(shownAd);
        }
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }
}
