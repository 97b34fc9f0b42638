package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for MAX's rewarded ad. A load answers at once: with {@link #loadError} when a caller has
 * set one, with "no fill" when the load's floor (extra parameter jC7Fp, a CPM) is above the ad's
 * price ({@link #revenue} a thousand times), else with a loaded ad. Showing the loaded ad displays
 * it, pays its revenue, gives the reward when the video is watched to the end (unless a caller
 * sets {@link #closedEarly}) and hides it; an ad that is not loaded fails to display. Every load is
 * kept in {@link #loads}, as "ad unit" or "ad unit@floor".
 */
public class MaxRewardedAd {
    public static MaxError loadError;
    public static boolean closedEarly;
    public static double revenue = 0.003;
    public static final List<String> loads = new CopyOnWriteArrayList<>();

    private final String adUnitId;
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    public final Map<String, String> extraParameters = new HashMap<>();
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Makes a new ad on every call in this stub; MAX gives one shared instance per ad unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        String floor = extraParameters.get("jC7Fp");
        loads.add(floor == null ? adUnitId : adUnitId + "@" + floor);
        loadedAd = null;
        if (loadError != null) {
            listener.onAdLoadFailed(adUnitId, loadError);
        } else if (floor != null && Double.parseDouble(floor) > revenue * 1000) {
            listener.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
        } else {
            loadedAd = new MaxAd(adUnitId, MaxAdFormat.REWARDED, revenue);
            listener.onAdLoaded(loadedAd);
        }
    }

    public void showAd(String placement) {
        MaxAd ad = loadedAd;
        loadedAd = null;
        if (ad == null) {
            listener.onAdDisplayFailed(ad, new MaxError(-24, "Ad not ready"));
            return;
        }
        // Every callback fires at once here; MAX spaces them over the video's playback.
        listener.onAdDisplayed(ad);
        revenueListener.onAdRevenuePaid(ad);
        listener.onRewardedVideoStarted(ad);
        if (!closedEarly) {
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward());
        }
        listener.onAdHidden(ad);
    }
}
