/*
 * Getter interface covering session IDs, logging, coroutine scopes, ads and app info, app keys,
 * the advertising ID, system info and the feature and unused markers.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;

public interface ReportServices {
    SessionIdProvider getSessionIdProvider();

    Logger getLogger();

    CoroutineScopeProvider2 getCoroutineScopeProvider2();

    AdsInfo getAdsInfo();

    AppKeyConfig getAppKeyConfig();

    AppInfo getAppInfo();

    AdvertisingIdLoader getAdvertisingIdLoader();

    UnusedMarker getUnusedMarker();

    SystemInfoProvider2 getSystemInfoProvider2();

    FeatureMarker getFeatureMarker();
}
