package com.applovin.sdk;

/** Stand-in for the configuration that AppLovin MAX reports once started: the user's country. */
public final class AppLovinSdkConfiguration {
    private final String countryCode;

    public AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
