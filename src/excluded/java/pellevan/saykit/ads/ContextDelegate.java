package pellevan.saykit.ads;

import android.content.Context;

/**
 * Forwards getContext to the services object.
 */
public final class ContextDelegate implements ContextSupplier {
    public final ContextSupplier delegate;

    public ContextDelegate(Services services) {
        this.delegate = services;
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }
}
