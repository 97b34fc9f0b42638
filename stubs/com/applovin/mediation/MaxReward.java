package com.applovin.mediation;

/** Stand-in for the reward that MAX gives when a rewarded ad is watched to the end. */
public final class MaxReward {
}
