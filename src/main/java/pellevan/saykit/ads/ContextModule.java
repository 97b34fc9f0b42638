/*
 * Exposes the event sink, FirebaseContext and Android Context by forwarding each getter to the
 * service container given to the constructor, which must therefore implement ContextProvider.
 */
package pellevan.saykit.ads;

import android.content.Context;

public final class ContextModule implements ContextProvider {
    public final ContextProvider delegate;

    public ContextModule(ServiceContainer container) { super(); this.delegate = container; }

    @Override
    public final ForwardingCoroutineComponents getEventSink() { return this.delegate.getEventSink(); }

    @Override
    public final FirebaseContext getNetwork() { return this.delegate.getNetwork(); }

    @Override
    public final Context getContext() { return this.delegate.getContext(); }
}
