package com.applovin.mediation.adapter.parameters;

/**
 * Stand-in for what MAX hands an adapter to load an ad: the network's placement id and, when
 * the network won a bidding, its bid response (empty without).
 */
public final class MaxAdapterResponseParameters {
    private final String thirdPartyAdPlacementId;
    private final String bidResponse;

    public MaxAdapterResponseParameters(String thirdPartyAdPlacementId, String bidResponse) {
        this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
        this.bidResponse = bidResponse;
    }

    public String getThirdPartyAdPlacementId() {
        return thirdPartyAdPlacementId;
    }

    public String getBidResponse() {
        return bidResponse;
    }
}
