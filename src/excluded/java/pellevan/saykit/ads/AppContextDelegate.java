package pellevan.saykit.ads;

import android.content.Context;

/**
 * Forwards getContext to the services object.
 */
public final class AppContextDelegate implements ContextOwner {
    public final ContextOwner delegate;

    public AppContextDelegate(Services services) {
        this.delegate = services;
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }
}
