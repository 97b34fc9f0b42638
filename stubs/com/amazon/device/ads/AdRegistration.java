/*
 * Keeps the APS settings in static fields; getInstance ignores the context, whereas APS
 * initializes its SDK there.
 */
package com.amazon.device.ads;

import android.content.Context;

/** Stand-in for Amazon APS's registration: keeps the app id, network info and MRAID settings. */
public final class AdRegistration {
    public static String appKey;
    public static DTBAdNetworkInfo adNetworkInfo;
    public static String[] mraidSupportedVersions;
    public static MRAIDPolicy mraidPolicy;

    private static final AdRegistration INSTANCE = new AdRegistration();

    public static AdRegistration getInstance(String appKey, Context context) {
        AdRegistration.appKey = appKey;
        return INSTANCE;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
