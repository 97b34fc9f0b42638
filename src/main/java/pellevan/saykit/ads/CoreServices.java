/*
 * Declares the full set of accessors for the service graph: crash reporting, coroutine scope and
 * dispatchers, ads and app info, app key config, clock sources, advertising id, system info,
 * storage, network requests and event logging. It also exposes the CrashReporter and
 * ForwardingCoroutineComponents pair that LiveRequestsManager reads.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface CoreServices {
    CrashReporter getSettings();

    CoroutineScopeProvider2 getCoroutineScopeProvider2();

    AdsInfo getAdsInfo();

    AppKeyConfig getAppConfig();

    AppInfo getAppInfo();

    LogicDispatchers getCoroutineContexts();

    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();

    AdvertisingIdLoader getAdvertisingIdLoader();

    UnusedMarker getUnusedMarker();

    SystemInfoProvider2 getSystemInfoProvider2();

    Storage getStorage();

    NetworkRequests getNetworkRequests();

    EventLogger getEventLogger();

    // LiveRequestsManager reads these as crashReporter and analytics.
    CrashReporter getCrashReporter();
    ForwardingCoroutineComponents getAnalytics();
}
