package com.applovin.mediation;

/** Stand-in for MAX's rewarded ad listener: the ad listener, with the reward and the video's start and end. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);
}
