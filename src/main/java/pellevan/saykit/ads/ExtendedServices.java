/*
 * Declares the services needed to describe the device and session: first-start state, session
 * info, ads and app info, advertising id, system info, a feature marker and playing time.
 * DeviceInfoBuilder implements this by forwarding.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;

public interface ExtendedServices {

    FirstStartModule getFirstStartModule();

    SessionInfo getSessionInfo();

    CoroutineScopeProvider2 getCoroutineScopeProvider2();

    AdsInfo getAdsInfo();

    AppInfo getAppInfo();

    AdvertisingIdLoader getAdvertisingIdLoader();

    UnusedMarker getUnusedMarker();

    SystemInfoProvider2 getSystemInfoProvider2();

    FeatureMarker getFeatureMarker();

    PlayingTimeTracker getPlayingTimeTracker();

    SystemInfoModule getSystemInfoHolder();
}
