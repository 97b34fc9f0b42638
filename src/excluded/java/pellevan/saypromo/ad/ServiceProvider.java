package pellevan.saypromo.ad;

import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.platform.CurrentDuration;

/**
 * Service lookup for ad components. getPlayerLoader returns the CachedPageLoader.
 */
public interface ServiceProvider {
    CachedPageLoader getPlayerLoader();
    Logger getMetaStore();
    ConfigRepository getConfig();
    SessionStore getSessionStore();
    DebugReporter getDebugReporter();
    LocalStorage getLocalStorage();
    CurrentDuration getCurrentDuration();
    DateTimeFormatter getDateTimeFormatter();
}
