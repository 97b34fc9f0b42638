package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin MAX's SDK: keeps the key, the settings and the ids that it is given and
 * answers initializeSdk at once with a configuration. The last instance made is {@link #instance}.
 */
public final class AppLovinSdk {
    public static final String VERSION = "stand-in";
    public static AppLovinSdk instance;

    private final String sdkKey;
    private final AppLovinSdkSettings settings;
    private String mediationProvider;
    private String userIdentifier;
    public boolean mediationDebuggerShown;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(String sdkKey, AppLovinSdkSettings settings) {
        this.sdkKey = sdkKey;
        this.settings = settings;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        instance = new AppLovinSdk(sdkKey, settings);
        return instance;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    /**
     * Answers at once on the calling thread with country US, whereas the real SDK starts
     * asynchronously and reports the user's country.
     */
    public void initializeSdk(SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration("US"));
    }

    /**
     * Only sets a flag here; no debugger screen is shown.
     */
    public void showMediationDebugger() {
        mediationDebuggerShown = true;
    }
}
