package pellevan.saykit.ads;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

/**
 * Service lookup interface for live updates, timing and the Amazon bidder.
 */
public interface ServiceLocatorExt {
    LiveUpdatesManager getLiveUpdatesManager();
    Logger getLogger();
    ForwardingCoroutineComponents getEventSink();
    CurrentDuration getCurrentDuration();
    TimeDiffer getTimeDiffer();
    BidderConfigProvider amazonBidder();
}
