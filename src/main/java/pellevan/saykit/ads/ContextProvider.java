/*
 * Lookup contract for the event sink, FirebaseContext and Android Context.
 */
package pellevan.saykit.ads;

import android.content.Context;

public interface ContextProvider {
    ForwardingCoroutineComponents getEventSink();
    FirebaseContext getNetwork();
    Context getContext();
}
