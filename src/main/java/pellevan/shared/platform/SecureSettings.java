/*
 * Reads string values from Android's secure system settings through the Context that the supplied
 * dependencies provide. Failures and blank values come back as null.
 */
package pellevan.shared.platform;

import android.content.Context;
import android.provider.Settings;

import pellevan.shared.util.StringKt;

public final class SecureSettings implements SettingsProperty, SettingsProperty.Dependencies {
    public final SettingsProperty.Dependencies dependencies;

    public SecureSettings(SettingsProperty.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public String get(String key) {
        String value;
        try {
            value = Settings.Secure.getString(getContext().getContentResolver(), key);
        } catch (Throwable th) {
            return null;
        }
        return StringKt.trimOrNullIfBlank(value);
    }

    @Override
    public Context getContext() {
        return this.dependencies.getContext();
    }
}
