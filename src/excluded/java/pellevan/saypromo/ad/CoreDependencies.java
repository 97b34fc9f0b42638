/*
 * Interface through which core ad code reaches its service locator, ad policy, config, session
 * store, advertising id, id generator and coroutine scope.
 */
package pellevan.saypromo.ad;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.IdGenerator;
import pellevan.shared.manager.AdvertisingIdManager;

public interface CoreDependencies {
    ServiceProvider getLocator();
    AdPolicy getPolicy();
    ConfigRepository getConfig();
    SessionStore getSessionStore();
    AdvertisingIdManager getAdvertisingIdManager();
    IdGenerator getIdGenerator();
    CoroutineScope getScope();
}
