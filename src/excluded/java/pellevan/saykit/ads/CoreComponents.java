/*
 * Interface bundling core ad dependencies, each behind its own getter: coroutine scopes, ads and
 * app info, app keys, elapsed time, advertising ID, playing time and lifecycle.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;
import pellevan.shared.platform.CurrentDuration;

public interface CoreComponents {
    CoroutineScopeProvider2 getCoroutineScopeProvider2();

    AdsInfo getAdsInfo();

    AppKeyConfig getAppKeyConfig();

    AppInfo getAppInfo();

    CurrentDuration getCurrentDuration();

    AdvertisingIdLoader getAdvertisingIdLoader();

    UnusedMarker getUnusedMarker();

    PlayingTimeTracker getPlayingTimeTracker();

    Lifecycle getLifecycle();
}
