/*
 * Lookup contract for the event sink and SystemInfoModule.
 */
package pellevan.saykit.ads;

public interface SessionDelegateSource {
    ForwardingCoroutineComponents getEventSink();
    SystemInfoModule getSystemInfoModule();
}
