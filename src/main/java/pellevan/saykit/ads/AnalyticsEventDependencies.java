/*
 * Declares getters for the objects an implementer must supply: ads info, config, logger, sequence
 * counter, event settings, stored currency state, event queue, player id, play timer, device
 * details, versions and advertising id loader.
 */
package pellevan.saykit.ads;

import by.pellevan.SayEndpoint;

import pellevan.saykit.SayKitConfig;
import pellevan.shared.common.AppInfo;

public interface AnalyticsEventDependencies {

    AdsInfo getAdsInfo();

    SayKitConfig getSegmentConfig();

    Logger getLogger();

    SequenceCounter getSequenceCounter();

    EventConfig getEventConfig();

    SayKitPreferences getCurrencyState();

    SayEndpoint getEventQueue();

    PlayerIdHolder getPlayer();

    PlayingTimeTracker getPlayTimer();

    SystemInfoProvider2 getDeviceDetails();

    AppInfo.Version getSayKitVersion();

    AppInfo getAppInfo();

    AdvertisingIdLoader getAdvertisingIdLoader();
}
