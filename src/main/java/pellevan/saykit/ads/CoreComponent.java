package pellevan.saykit.ads;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

/**
 * Lists the services needed for logging, the Amazon bidder, analytics, timing and ads settings.
 */
public interface CoreComponent {
    Logger getLogger();

    BidderConfigProvider amazonBidder();

    ForwardingCoroutineComponents getAnalytics();

    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();

    AdsSettings getAdsSettings();
}
