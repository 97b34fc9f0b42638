/*
 * Declares accessors that hand a set of shared services, including the Android Context, logger and
 * preferences, to implementing code; it holds no state itself.
 */
package pellevan.saykit.ads;

import android.content.Context;

public interface AppServices {
    Clock getClock();

    Context getContext();

    LogicDispatchers getCoroutineContexts();

    Config getScheduler();

    ForwardingCoroutineComponents getStorage();

    CoroutineScopeProvider2 getAnalytics();

    Logger getLogger();

    Preferences getPreferences();
}
