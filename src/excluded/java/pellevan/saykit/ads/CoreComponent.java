package pellevan.saykit.ads;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

/**
 * Lists the services needed for logging, analytics, timing and ads settings.
 */
public interface CoreComponent {
    Logger getLogger();

    EventSink getEventSink();

    UnityAnalytics getAnalytics();

    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();

    AdsSettings getAdsSettings();
}
