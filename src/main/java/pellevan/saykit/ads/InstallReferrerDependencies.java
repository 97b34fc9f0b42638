/*
 * Supplies, one getter apiece, a logger, event sink, network context, session store, current
 * duration, referrer fetcher and time differ.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface InstallReferrerDependencies {
    Logger getLogger();
    ForwardingCoroutineComponents getEventSink();
    FirebaseContext getNetwork();
    Storage getSessionStore();

    CurrentDuration getCurrentDuration();
    InstallReferrerFetcher getConfig();
    TimeDiffer getTimeDiffer();
}
