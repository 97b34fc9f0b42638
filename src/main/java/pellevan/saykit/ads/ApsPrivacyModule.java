/*
 * Gives access to a SharedPreferences obtained from the service container and writes one fixed
 * privacy preference into it.
 */
package pellevan.saykit.ads;

import android.content.SharedPreferences;

public final class ApsPrivacyModule implements ApsPrivacy, SharedPreferencesSource {
    public final SharedPreferencesSource delegate;

    public ApsPrivacyModule(ServiceContainer container) {
        super();
        this.delegate = container;
    }

    public final void applyGdprPreference() {
        SharedPreferences preferences = this.delegate.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // apply() updates memory at once and writes to disk in the background; any existing value
        // under this key is overwritten.
        editor.putString("aps_gdpr_pub_pref_li", "1");
        editor.apply();
    }

    @Override
    public final SharedPreferences getPreferences() { return this.delegate.getPreferences(); }
}
