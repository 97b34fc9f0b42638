/*
 * Forwards the four CoroutineComponents getters to a ServiceContainer unchanged. Many component
 * interfaces, and the analytics handle passed to EventLogger, use this class as their type, so it
 * is the common route to session IDs, the event dispatcher, the clock and the shared scope.
 */
package pellevan.saykit.ads;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.CurrentDateTime;

public final class ForwardingCoroutineComponents implements CoroutineComponents {
    public final CoroutineComponents delegate;

    public ForwardingCoroutineComponents(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    @Override // pellevan.saykit.ads.CoroutineComponents
    public final SessionIdProvider getSessionIdProvider() {
        return this.delegate.getSessionIdProvider();
    }

    @Override // pellevan.saykit.ads.CoroutineComponents
    public final AnalyticsEventDelegate getEventDispatcher() {
        return this.delegate.getEventDispatcher();
    }

    @Override // pellevan.saykit.ads.CoroutineComponents
    public final CurrentDateTime getCurrentDateTime() {
        return this.delegate.getCurrentDateTime();
    }

    @Override // pellevan.saykit.ads.CoroutineComponents
    public final CoroutineScope getScope() {
        // The scope is fetched from the container on each call, so coroutines launched on it share
        // the container scope's lifetime.
        return this.delegate.getScope();
    }
}
