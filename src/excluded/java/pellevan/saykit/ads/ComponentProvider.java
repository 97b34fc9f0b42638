/*
 * Declares accessors that supply ads configuration, tracking, placement, logging, event logging, a
 * delegating logger provider and an ads listener from one object.
 */
package pellevan.saykit.ads;

public interface ComponentProvider {
    AdsConfig getAdsConfig();
    AdsTracker getAdsTracker();
    AdsPlacement getAdsPlacement();
    Logger getLogger();
    EventLogger getEventLogger();
    DelegatingLoggerProvider getDelegatingLoggerProvider();
    AdsListener getAdsListener();
}
