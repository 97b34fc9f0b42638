package com.applovin.sdk;

import android.content.Context;

/** Stand-in for AppLovin's privacy settings: keeps the consent flag that it is given. */
public final class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    /** Null until set. */
    public static Boolean hasUserConsent() {
        return hasUserConsent;
    }
}
