/*
 * Declares accessors for a logger, an event sink and an Android Context.
 */
package pellevan.saykit.ads;

import android.content.Context;

public interface ContextComponent {
    Logger getLogger();
    EventSink getEventSink();
    Context getContext();
}
