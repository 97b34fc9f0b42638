/*
 * Dependencies that report code needs, from tracking status, storage and the report store to
 * country code, date formatting, system info and the feature marker. ForwardingReportComponents
 * satisfies it by delegating each getter to the service container.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.DateTimeFormatter;

public interface ReportComponents {
    TrackingStatus getTrackingStatus();

    CoroutineScopeProvider2 getCoroutineScopeProvider2();

    Storage getStorage();

    AdsInfo getAdsInfo();

    AppKeyConfig getAppKeyConfig();

    AppInfo getAppInfo();

    CountryCode getCountryCode();

    DateTimeFormatter getDateTimeFormatter();

    AdvertisingIdLoader getAdvertisingIdLoader();

    UnusedMarker getUnusedMarker();

    SystemInfoProvider2 getSystemInfoProvider2();

    FeatureMarker getFeatureMarker();

    ReportStore getReportStore();
}
