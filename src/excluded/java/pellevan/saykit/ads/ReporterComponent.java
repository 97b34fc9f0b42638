package pellevan.saykit.ads;

/**
 * Lists the services needed for crash and event reporting.
 */
public interface ReporterComponent {
    ExtrasProvider getExtras();
    CrashReporter getCrashReporter();
    Logger getLogger();
    UnityAnalytics getAnalytics();
}
