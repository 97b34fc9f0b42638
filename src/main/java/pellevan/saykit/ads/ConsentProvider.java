package pellevan.saykit.ads;

import android.content.Context;

/**
 * Lists what the consent request needs: the context and the dispatchers.
 */
public interface ConsentProvider {
    /**
     * UMP's consent calls take a Context, so one is required.
     */
    Context getContext();

    LogicDispatchers getCoroutineContexts();
}
