/*
 * Declares accessors for a logger, the analytics forwarder, Firebase extras and a Facebook event
 * logger.
 */
package pellevan.saykit.ads;

public interface AnalyticsComponent {
    Logger getLogger();
    ForwardingCoroutineComponents getAnalytics();
    FirebaseAnalyticsWrapper getExtras();
    FacebookEventLogger getFacebookLogger();
}
