/*
 * Declares accessors for a logger, analytics and storage.
 */
package pellevan.saykit.ads;

public interface ServiceComponent {
    Logger getLogger();
    ForwardingCoroutineComponents getAnalytics();
    Storage getStorage();
}
