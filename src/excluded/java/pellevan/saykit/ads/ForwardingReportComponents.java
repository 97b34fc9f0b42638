/*
 * Gives report code a ReportComponents view of a ServiceContainer: each of the thirteen getters
 * forwards to the container and returns its result unchanged. No values are cached, so a container
 * that swaps a dependency is seen on the next call. Getters shared with the core view, such as
 * getAppInfo, getAdsInfo and getAppKeyConfig, resolve to the same single method on the container,
 * because one class cannot hold two methods with the same signature.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.DateTimeFormatter;

public final class ForwardingReportComponents implements ReportComponents {
    /**
     * Holds the container under the ReportComponents type, so only these thirteen getters can be
     * called through it.
     */
    public final ReportComponents delegate;

    /**
     * Type-checks only while ServiceContainer implements ReportComponents.
     */
    public ForwardingReportComponents(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final TrackingStatus getTrackingStatus() {
        return this.delegate.getTrackingStatus();
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final CoroutineScopeProvider2 getCoroutineScopeProvider2() {
        return this.delegate.getCoroutineScopeProvider2();
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final Storage getStorage() {
        return this.delegate.getStorage();
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final AdsInfo getAdsInfo() {
        return this.delegate.getAdsInfo();
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final AppKeyConfig getAppKeyConfig() {
        return this.delegate.getAppKeyConfig();
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final AppInfo getAppInfo() {
        return this.delegate.getAppInfo();
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final CountryCode getCountryCode() {
        return this.delegate.getCountryCode();
    }

    /**
     * The DateTimeFormatter here is the pellevan.shared.common type, not the java.time one.
     */
    @Override // pellevan.saykit.ads.ReportComponents
    public final DateTimeFormatter getDateTimeFormatter() {
        return this.delegate.getDateTimeFormatter();
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final AdvertisingIdLoader getAdvertisingIdLoader() {
        return this.delegate.getAdvertisingIdLoader();
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final UnusedMarker getUnusedMarker() {
        return this.delegate.getUnusedMarker();
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final SystemInfoProvider2 getSystemInfoProvider2() {
        return this.delegate.getSystemInfoProvider2();
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final FeatureMarker getFeatureMarker() {
        return this.delegate.getFeatureMarker();
    }

    @Override // pellevan.saykit.ads.ReportComponents
    public final ReportStore getReportStore() {
        return this.delegate.getReportStore();
    }
}
