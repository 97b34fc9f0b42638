/*
 * Getters for an Android Context, a logger, the coroutine components and a Firebase context.
 */
package pellevan.saykit.ads;

import android.content.Context;

public interface ContextProvider3 {
    Context getContext();

    Logger getLogger();

    ForwardingCoroutineComponents getCoroutineComponents();

    FirebaseContext getFirebaseContext();
}
