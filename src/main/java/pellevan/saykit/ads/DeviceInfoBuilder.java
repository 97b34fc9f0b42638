package pellevan.saykit.ads;

import com.google.gson.JsonObject;

import kotlin.time.Duration;

import pellevan.shared.common.AppInfo;
import pellevan.shared.util.AnyKt;
import pellevan.shared.util.Durations;

/**
 * Builds the device and session JSON string from services reached through an ExtendedServices
 * delegate, which is the ServiceContainer. buildJson reads device, OS, advertising id, language,
 * total RAM, playing time and app version, then adds the install referrer only on first start. The
 * interface getters simply forward to the delegate.
 */
public final class DeviceInfoBuilder implements ExtendedServices {
    public final ExtendedServices delegate;

    public DeviceInfoBuilder(ServiceContainer services) {
        this.delegate = services;
    }

    public final String buildJson(int apiVersion) {
        JsonObject result = new JsonObject();
        // firstStart is read once so that first_start and the install_referrer check agree within
        // one build.
        boolean firstStart = delegate.getFirstStartModule().firstStart;
        result.addProperty("device_id", delegate.getAdsInfo().deviceId);
        result.addProperty("device_name", delegate.getSystemInfoProvider2().deviceName);
        result.addProperty("device_os", delegate.getSystemInfoProvider2().osName);
        result.addProperty("first_start", Boolean.valueOf(firstStart));
        result.addProperty("graphics_memory", Integer.valueOf(0));
        delegate.getCoroutineScopeProvider2();
        result.addProperty("hash",
                RemoteConfigManager.config.getRuntime().getHash());
        result.addProperty("idfa", delegate.getAdvertisingIdLoader().advertisingId);
        // The feature marker must be a LanguageModule, or this cast throws ClassCastException.
        result.addProperty("lng", ((LanguageModule) delegate.getFeatureMarker()).language.getCode());
        // Total RAM in bytes is divided by 1048576 to give whole MiB. For example, 4294967296
        // bytes becomes 4096.
        result.addProperty("memory", Integer.valueOf((int) (delegate.getSystemInfoHolder().delegate.getSystemInfo()
                .calculateRam().getTotal() / 1048576)));
        PlayingTimeTracker tracker = delegate.getPlayingTimeTracker();
        long playingTime;
        // update() and the read run under the tracker's lock, so the value is not read halfway
        // through an update made by other code that locks the tracker.
        synchronized (tracker) {
            tracker.update();
            playingTime = tracker.playingTime;
        }
        // playingTime is a Duration packed in a long; inWholeSeconds truncates, so 90.9 s is sent
        // as 90.
        result.addProperty("ptime", Long.valueOf(
                Durations.inWholeSeconds(playingTime)));

        delegate.getUnusedMarker();
        result.addProperty("saykit", AnyKt.getAsString(Integer.valueOf(2024061400)));

        // v echoes the caller's apiVersion unchanged.
        result.addProperty("v", Integer.valueOf(apiVersion));
        result.addProperty("version", delegate.getAppInfo().getVersion().getName());

        // install_referrer is added only on first start and only when a referrer is present;
        // otherwise the key is absent rather than null.
        if (firstStart) {
            String installReferrer = delegate.getSessionInfo().installReferrer;
            if (installReferrer != null) {
                result.addProperty("install_referrer", installReferrer);
            }
        }

        String jsonString = result.toString();
        return jsonString;
    }

    /**
     * Each getter below forwards to the delegate with no caching.
     */
    @Override
    public FirstStartModule getFirstStartModule() {
        return delegate.getFirstStartModule();
    }
    @Override
    public SessionInfo getSessionInfo() {
        return delegate.getSessionInfo();
    }
    @Override
    public CoroutineScopeProvider2 getCoroutineScopeProvider2() {
        return delegate.getCoroutineScopeProvider2();
    }
    @Override
    public AdsInfo getAdsInfo() {
        return delegate.getAdsInfo();
    }
    @Override
    public AppInfo getAppInfo() {
        return delegate.getAppInfo();
    }
    @Override
    public AdvertisingIdLoader getAdvertisingIdLoader() {
        return delegate.getAdvertisingIdLoader();
    }
    @Override
    public UnusedMarker getUnusedMarker() {
        return delegate.getUnusedMarker();
    }
    @Override
    public SystemInfoProvider2 getSystemInfoProvider2() {
        return delegate.getSystemInfoProvider2();
    }
    @Override
    public FeatureMarker getFeatureMarker() {
        return delegate.getFeatureMarker();
    }
    @Override
    public PlayingTimeTracker getPlayingTimeTracker() {
        return delegate.getPlayingTimeTracker();
    }
    @Override
    public SystemInfoModule getSystemInfoHolder() {
        return delegate.getSystemInfoHolder();
    }
}
