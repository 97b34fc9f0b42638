/*
 * Implements ReporterComponent by handing each getter straight to a ServiceContainer. Callers
 * typed against the narrower interface reach the container's logger, analytics, Firebase context
 * and extras.
 */
package pellevan.saykit.ads;

public final class ForwardingContext implements ReporterComponent {
    /**
     * Set once in the constructor, and all four getters read through it.
     */
    public final ReporterComponent delegate;

    public ForwardingContext(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    @Override
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override
    public final ForwardingCoroutineComponents getAnalytics() {
        return this.delegate.getAnalytics();
    }

    @Override
    public final FirebaseContext getFirebaseContext() {
        return this.delegate.getFirebaseContext();
    }

    @Override
    public final FirebaseAnalyticsWrapper getExtras() {
        return this.delegate.getExtras();
    }
}
