/*
 * Supplies the logger by forwarding to the service container, which must implement
 * SessionStateProvider.
 */
package pellevan.saykit.ads;

public final class SessionStateModule implements SessionStateProvider {
    public final SessionStateProvider delegate;

    public SessionStateModule(ServiceContainer container) { super(); this.delegate = container; }

    @Override
    public final Logger getLogger() { return this.delegate.getLogger(); }
}
