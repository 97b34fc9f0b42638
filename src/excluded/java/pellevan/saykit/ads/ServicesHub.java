/*
 * Declares read-only accessors for app, device, session, install, ads and lifecycle information
 * plus the current duration; ServicesHubDelegate implements each of them by forwarding to a
 * wrapped instance.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;
import pellevan.shared.platform.CurrentDuration;

public interface ServicesHub {
    AppInfo getAppInfo();

    AdvertisingIdLoader getReferrer();

    ForwardingVersionComponents getNetworkInfo();

    SessionInfo getSessionInfo();

    CoroutineScopeProvider2 getAnalytics();

    DeviceInfo getDeviceInfo();

    AppKeyConfig getInstallInfo();

    UnusedMarker getMediation();

    Lifecycle getLifecycle();

    AdsInfo getAdsInfo();

    CurrentDuration getCurrentDuration();
}
