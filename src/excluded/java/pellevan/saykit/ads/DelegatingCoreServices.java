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
    public final Network getNetwork() {
        return this.delegate.getNetwork();
    }

    @Override // pellevan.saykit.ads.CoreServices2
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override // pellevan.saykit.ads.CoreServices2
    public final ForwardingCoroutineComponents getStorage() {
        return this.delegate.getStorage();
    }

    @Override // pellevan.saykit.ads.CoreServices2
    public final LogicDispatchers getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }
}
