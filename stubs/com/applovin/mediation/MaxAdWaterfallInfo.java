package com.applovin.mediation;

import java.util.List;

/** Stand-in for MAX's waterfall of a loaded ad. */
public interface MaxAdWaterfallInfo {
    long getLatencyMillis();

    List<MaxNetworkResponseInfo> getNetworkResponses();
}
