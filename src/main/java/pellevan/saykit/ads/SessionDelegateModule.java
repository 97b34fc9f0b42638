/*
 * Forwards event-sink and SystemInfoModule lookups to the service container, and carries a public
 * started flag that begins false.
 */
package pellevan.saykit.ads;

public final class SessionDelegateModule implements SessionDelegateSource {
    public final SessionDelegateSource delegate;
    public boolean started = false;

    public SessionDelegateModule(ServiceContainer container) { super(); this.delegate = container; }

    @Override
    public final ForwardingCoroutineComponents getEventSink() { return this.delegate.getEventSink(); }

    @Override
    public final SystemInfoModule getSystemInfoModule() { return this.delegate.getSystemInfoModule(); }
}
