package com.applovin.mediation;

/** Stand-in for a loaded MAX ad: its ad unit, format and revenue, from the network "AppLovin". */
public final class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;

    public MaxAd(String adUnitId, MaxAdFormat format, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    /**
     * Always empty here; MAX gives the network's placement id.
     */
    public String getNetworkPlacement() {
        return "";
    }

    public String getCreativeId() {
        return null;
    }

    /** No waterfall is reported. */
    public MaxAdWaterfallInfo getWaterfall() {
        return null;
    }
}
