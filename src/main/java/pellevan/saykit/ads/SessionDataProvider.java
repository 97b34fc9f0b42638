/*
 * Lookup contract for the event sink and session storage.
 */
package pellevan.saykit.ads;

public interface SessionDataProvider {
    ForwardingCoroutineComponents getEventSink();
    Storage getSessionStore();
}
