/*
 * Gives consent-launch code its launcher, logger, ForwardingCoroutineComponents and
 * LogicDispatchers through a ServiceContainer, so that container must itself implement
 * ConsentLaunchDependencies. Nothing is cached: each getter asks the container again, so callers
 * always get whatever it holds at that moment.
 */
package pellevan.saykit.ads;

/**
 * Forwards every ConsentLaunchDependencies call to the service container given at construction.
 */
public final class DelegatingConsentLaunchDependencies implements ConsentLaunchDependencies {
    public final ConsentLaunchDependencies delegate;

    public DelegatingConsentLaunchDependencies(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    @Override // pellevan.saykit.ads.ConsentLaunchDependencies
    public final ConsentLauncher getConsentLauncher() {
        return this.delegate.getConsentLauncher();
    }

    @Override // pellevan.saykit.ads.ConsentLaunchDependencies
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override // pellevan.saykit.ads.ConsentLaunchDependencies
    public final ForwardingCoroutineComponents getAnalytics() {
        return this.delegate.getAnalytics();
    }

    @Override // pellevan.saykit.ads.ConsentLaunchDependencies
    public final LogicDispatchers getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }
}
