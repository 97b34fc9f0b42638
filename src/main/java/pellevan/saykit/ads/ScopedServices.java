package pellevan.saykit.ads;

/**
 * Groups the logging, settings, events, dispatchers and config marker that a consumer needs.
 */
public interface ScopedServices {
    Logger getLogger();
    CrashReporter getSettings();
    EventLogger getEventLogger();
    LogicDispatchers getCoroutineContexts();

    ConfigMarker getConfigMarker();

    // The loader reads these as crashReporter and analytics.
    CrashReporter getCrashReporter();
    ForwardingCoroutineComponents getAnalytics();
}
