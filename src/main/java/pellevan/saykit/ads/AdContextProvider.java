/*
 * Lookup contract for the logger, session storage and advertising-ID manager.
 */
package pellevan.saykit.ads;

import pellevan.shared.manager.AdvertisingIdManager;

public interface AdContextProvider {
    Logger getLogger();

    Storage getSessionStore();

    AdvertisingIdManager getAdvertisingIdManager();
}
