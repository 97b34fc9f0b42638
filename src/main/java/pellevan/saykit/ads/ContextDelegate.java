/*
 * Implements ContextHolder by returning the Context of the ServiceContainer given at construction;
 * its behaviour is identical to AppContextDelegate.
 */
package pellevan.saykit.ads;

import android.content.Context;

public final class ContextDelegate implements ContextHolder {
    public final ContextHolder delegate;

    public ContextDelegate(ServiceContainer services) {
        this.delegate = services;
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }
}
