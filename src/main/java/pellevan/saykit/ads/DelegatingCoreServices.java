package pellevan.saykit.ads;

/**
 * Forwards every CoreServices2 call to the service container given at construction.
 */
public final class DelegatingCoreServices implements CoreServices2 {
    public final CoreServices2 delegate;

    public DelegatingCoreServices(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    @Override // pellevan.saykit.ads.CoreServices2
    public final ConsentLauncher getConsentLauncher() {
        return this.delegate.getConsentLauncher();
    }

    @Override // pellevan.saykit.ads.CoreServices2
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override // pellevan.saykit.ads.CoreServices2
    public final ForwardingCoroutineComponents getAnalytics() {
        return this.delegate.getAnalytics();
    }

    @Override // pellevan.saykit.ads.CoreServices2
    public final LogicDispatchers getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }
}
