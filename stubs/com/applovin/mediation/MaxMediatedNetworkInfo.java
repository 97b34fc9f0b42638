package com.applovin.mediation;

/** Stand-in for a network that MAX mediates. */
public interface MaxMediatedNetworkInfo {
    String getName();
}
