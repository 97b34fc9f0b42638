/*
 * Declares accessors for a logger, analytics, data directories and preference file names.
 */
package pellevan.saykit.ads;

public interface StorageComponent {
    Logger getLogger();
    ForwardingCoroutineComponents getAnalytics();
    DataDirs getDataDir();
    PreferencesNames getPreferencesNames();
}
