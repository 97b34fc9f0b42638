package com.amazon.device.ads;

/** Stand-in for the mediation network that Amazon APS runs under. */
public final class DTBAdNetworkInfo {
    public final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
