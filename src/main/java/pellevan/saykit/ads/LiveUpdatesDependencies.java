/*
 * Hands out, one getter each, a logger, coroutine scope, playing-time tracker, event tracker,
 * live-updates timer and live server API.
 */
package pellevan.saykit.ads;

import kotlinx.coroutines.CoroutineScope;

/**
 * The services that LiveUpdatesManager reads.
 */
public interface LiveUpdatesDependencies {
    Logger getLogger();
    CoroutineScope getScope();
    PlayingTimeTracker getSessionTimer();
    ForwardingCoroutineComponents getEventTracker();
    LiveUpdatesTimer getLiveUpdatesTimer();
    AndroidApi getApi();
}
