/*
 * Implements ServicesHub by forwarding every accessor unchanged to a wrapped Services instance,
 * and adds a static helper that flattens an Adjust attribution into a Gson JsonObject. The wrapped
 * instance is stored once in the constructor and never reassigned. Each getter therefore reflects
 * whatever the wrapped object returns at call time, with no caching.
 */
package pellevan.saykit.ads;

import com.adjust.sdk.AdjustAttribution;
import com.google.gson.JsonObject;

import pellevan.shared.common.AppInfo;
import pellevan.shared.platform.CurrentDuration;

public final class ServicesHubDelegate implements ServicesHub {
    /**
     * The hub that every accessor below reads from; it is public and final, so callers can reach
     * it directly but cannot swap it.
     */
    public final ServicesHub services;

    /**
     * Accepts a Services, which must itself be a ServicesHub, since it is stored in a field of
     * that type.
     */
    public ServicesHubDelegate(Services delegate) {
        this.services = delegate;
    }

    /**
     * Copies each public attribution field under a key matching its field name. String fields are
     * added as given, so a null field becomes a JSON null entry rather than a missing key.
     */
    public static JsonObject toJson(AdjustAttribution adjustAttribution) {
        JsonObject json = new JsonObject();
        json.addProperty("adgroup", adjustAttribution.adgroup);
        json.addProperty("adid", adjustAttribution.adid);
        json.addProperty("campaign", adjustAttribution.campaign);
        json.addProperty("clickLabel", adjustAttribution.clickLabel);
        double costAmount = adjustAttribution.costAmount;
        // NaN is mapped to 0.0 before writing, since JSON has no NaN literal and Gson's default
        // writer rejects it; infinite values pass through unchanged.
        if (Double.isNaN(costAmount)) {
            costAmount = 0.0d;
        }
        json.addProperty("costAmount", costAmount);
        json.addProperty("costCurrency", adjustAttribution.costCurrency);
        json.addProperty("costType", adjustAttribution.costType);
        json.addProperty("creative", adjustAttribution.creative);
        json.addProperty("fbInstallReferrer", adjustAttribution.fbInstallReferrer);
        json.addProperty("network", adjustAttribution.network);
        json.addProperty("trackerName", adjustAttribution.trackerName);
        json.addProperty("trackerToken", adjustAttribution.trackerToken);
        return json;
    }

    /**
     * Each override below returns the wrapped hub's value for the same accessor, with no checks or
     * caching.
     */
    @Override
    public final AppInfo getAppInfo() {
        return services.getAppInfo();
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return services.getCurrentDuration();
    }

    @Override
    public final AdvertisingIdLoader getReferrer() {
        return services.getReferrer();
    }

    @Override
    public final ForwardingVersionComponents getNetworkInfo() {
        return services.getNetworkInfo();
    }

    @Override
    public final SessionInfo getSessionInfo() {
        return services.getSessionInfo();
    }

    @Override
    public final CoroutineScopeProvider2 getAnalytics() {
        return services.getAnalytics();
    }

    @Override
    public final DeviceInfo getDeviceInfo() {
        return services.getDeviceInfo();
    }

    @Override
    public final AppKeyConfig getInstallInfo() {
        return services.getInstallInfo();
    }

    @Override
    public final UnusedMarker getMediation() {
        return services.getMediation();
    }

    @Override
    public final Lifecycle getLifecycle() {
        return services.getLifecycle();
    }

    @Override
    public final AdsInfo getAdsInfo() {
        return services.getAdsInfo();
    }
}
