/*
 * Service locator for ad code. It gives access to the page loader, debug reporter, storage, config
 * and session store, time and formatting helpers, coroutine dispatchers and the ad loader.
 */
package pellevan.saypromo.ad;

import pellevan.saypromo.core.AdLoader;
import pellevan.saypromo.core.ConfigRepository;
import pellevan.saypromo.core.CoroutineScopeProvider;
import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.platform.CurrentDuration;

public interface ServiceProvider {
    CachedPageLoader getPlayerLoader();
    Logger getMetaStore();
    ConfigRepository getConfig();
    SessionStore getSessionStore();
    DebugReporter getDebugReporter();
    LocalStorage getLocalStorage();
    CurrentDuration getCurrentDuration();
    DateTimeFormatter getDateTimeFormatter();
    // The session's load runs on these dispatchers, through the ad loader.
    CoroutineScopeProvider getDispatchers();
    AdLoader getAdLoader();
}
