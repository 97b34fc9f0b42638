package pellevan.saykit.ads;

/**
 * Passes the logger request on to the container given at construction.
 */
public final class DelegatingContextProvider implements ContextProvider2 {
    public final ContextProvider2 delegate;

    public DelegatingContextProvider(ServiceContainer container) {
        this.delegate = container;
    }

    @Override
    public Logger getLogger() {
        return delegate.getLogger();
    }
}
