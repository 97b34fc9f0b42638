package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;

/**
 * Components needed by the ads subsystem.
 */
public interface ServiceLocator3 {

    AdsInfo getAdsInfo();

    AppKeyConfig getSettings();

    Logger getLogger();

    CoroutineScopeProvider getCoroutineScopeProvider();

    Placeholder getPlaceholder();

    HandlerState getHandlerState();

    Storage getStorage();

    SessionInfo getSessionInfo();

    PlayerIdHolder getPlayerIdHolder();

    PlayingTimeTracker getPlayingTimeTracker();

    SystemInfoProvider2 getSystemInfoProvider();

    UnusedMarker getUnusedMarker();

    AppInfo getAppInfo();

    AdvertisingIdLoader getAdvertisingIdLoader();
}
