package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;

/** Stand-in for MAX's listener of an adapter's rewarded ad: its load, its show and its reward. */
public interface MaxRewardedAdapterListener {
    void onRewardedAdLoaded(Bundle extraInfo);

    void onRewardedAdLoadFailed(MaxAdapterError error);

    void onRewardedAdDisplayed(Bundle extraInfo);

    void onRewardedAdClicked(Bundle extraInfo);

    void onRewardedAdHidden(Bundle extraInfo);

    void onUserRewarded(MaxReward reward);
}
