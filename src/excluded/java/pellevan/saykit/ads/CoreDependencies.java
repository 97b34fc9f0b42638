/*
 * Declares accessors for a CrashReporter (returned by getSettings), an event logger, platform info
 * and a logger.
 */
package pellevan.saykit.ads;

public interface CoreDependencies {
    CrashReporter getSettings();

    EventLogger getEventLogger();

    PlatformInfo getPlatformInfo();

    Logger getLogger();
}
