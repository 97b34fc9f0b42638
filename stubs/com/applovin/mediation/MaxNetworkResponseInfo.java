package com.applovin.mediation;

import android.os.Bundle;

/** Stand-in for one network's answer in MAX's waterfall. */
public interface MaxNetworkResponseInfo {
    enum AdLoadState { AD_LOAD_NOT_ATTEMPTED, AD_LOADED, FAILED_TO_LOAD }

    AdLoadState getAdLoadState();

    boolean isBidding();

    long getLatencyMillis();

    Bundle getCredentials();

    MaxMediatedNetworkInfo getMediatedNetwork();

    MaxError getError();
}
