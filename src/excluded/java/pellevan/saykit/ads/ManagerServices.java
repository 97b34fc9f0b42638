/*
 * Declares accessors that supply a manager with a CoroutineScope, a Logger and other shared
 * components; it defines no behaviour of its own.
 */
package pellevan.saykit.ads;

import kotlinx.coroutines.CoroutineScope;

public interface ManagerServices {
    Platform getPlatform();
    ForwardingCoroutineComponents getStorage();
    CoroutineScope getScope();
    Storage getEvents();
    FirebaseContext getSettings();
    Logger getLogger();
}
