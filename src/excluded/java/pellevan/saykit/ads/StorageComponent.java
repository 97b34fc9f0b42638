package pellevan.saykit.ads;

/**
 * Lists the services needed for storage.
 */
public interface StorageComponent {
    Logger getLogger();
    UnityAnalytics getAnalytics();
    Network getNetwork();
    PreferencesProvider2 getPreferencesProvider();
}
