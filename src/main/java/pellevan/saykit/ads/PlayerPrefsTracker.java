/*
 * Measures the player preferences XML file and reports its size as an analytics event. The logger,
 * preference names, analytics and data directory are forwarded to a ServiceContainer.
 */
package pellevan.saykit.ads;

import java.io.File;

public final class PlayerPrefsTracker implements StorageComponent {
    public final StorageComponent delegate;

    public PlayerPrefsTracker(ServiceContainer services) {
        this.delegate = services;
    }


    @Override
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override
    public final PreferencesNames getPreferencesNames() {
        return this.delegate.getPreferencesNames();
    }

    @Override
    public final ForwardingCoroutineComponents getAnalytics() {
        return this.delegate.getAnalytics();
    }

    @Override
    public final DataDirs getDataDir() {
        return this.delegate.getDataDir();
    }

    // Reports the size of the player prefs file in kilobytes
    public final void trackPrefsSize() {
        this.delegate.getLogger().logDebug("[PlayerPrefs][trackSize]");
        // The data dirs must be AppDataDirs, or the cast throws. The file is the player prefs name
        // plus .xml inside the shared prefs directory.
        File file = new File(((AppDataDirs) this.delegate.getDataDir()).sharedPrefsDir, this.delegate.getPreferencesNames().playerPrefsName+".xml");
        // A missing file counts as zero bytes, so the event still fires, with size 0.
        long length = file.exists()? file.length(): 0L;
        this.delegate.getLogger().logDebug("[PlayerPrefs][track] file="+file+", length="+length);
        // Integer division drops partial kilobytes: 5000 bytes gives 4, and anything under 1024
        // bytes gives 0.
        int sizeKb = (int) (length / 1024);
        EventLogger.track(this.delegate.getAnalytics(), "sk_player_prefs", false, false, null, null, sizeKb, 0, 0, 0, null, null, null, 4062);
    }
}
