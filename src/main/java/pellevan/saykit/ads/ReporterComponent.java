/*
 * Declares accessors for Firebase extras, a crash reporter, a logger and analytics.
 */
package pellevan.saykit.ads;

public interface ReporterComponent {
    FirebaseAnalyticsWrapper getExtras();
    CrashReporter getCrashReporter();
    Logger getLogger();
    ForwardingCoroutineComponents getAnalytics();
}
