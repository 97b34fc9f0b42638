package pellevan.saykit.ads;

import android.content.SharedPreferences;

import pellevan.shared.util.StringKt;

/**
 * Stores the last session id and last time as strings in SharedPreferences obtained through the
 * ServiceContainer delegate. Both values are read once at construction into final fields, and the
 * save methods write new values to the preferences.
 */
public final class PrefsSessionStore implements FlagMarker, PreferencesProvider {
    public final PreferencesProvider delegate;
    public final String lastSession;
    public final String lastTime;

    public PrefsSessionStore(ServiceContainer container) {
        this.delegate = container;
        // These fields are snapshots taken at construction; saveSession and saveLastTime do not
        // update them.
        this.lastSession = readTrimmed(getPreferences(), "SAYKIT_LAST_SESSION");
        this.lastTime = readTrimmed(getPreferences(), "SAYKIT_LAST_TIME");
    }

    /**
     * Returns null when the key is absent; otherwise the stored string is passed through
     * StringKt.trimOrNullIfBlank.
     */
    public static String readTrimmed(SharedPreferences preferences, String key) {
        String string = preferences.getString(key, null);
        if (string == null) {
            return null;
        }
        return StringKt.trimOrNullIfBlank(string);
    }

    public final void saveSession(String lastSession) {
        SharedPreferences prefs = this.delegate.getPreferences();
        SharedPreferences.Editor e = prefs.edit();
        e.putString("SAYKIT_LAST_SESSION", lastSession);
        // apply() queues the write asynchronously, so the value reaches disk later but is visible
        // to readers of these preferences right away.
        e.apply();
    }

    public final void saveLastTime(String lastTime) {
        SharedPreferences prefs = this.delegate.getPreferences();
        SharedPreferences.Editor e = prefs.edit();
        e.putString("SAYKIT_LAST_TIME", lastTime);
        e.apply();
    }

    @Override
    public final SharedPreferences getPreferences() {
        return this.delegate.getPreferences();
    }
}
