/*
 * Lookup contract for one SharedPreferences; ApsPrivacyModule implements it.
 */
package pellevan.saykit.ads;

import android.content.SharedPreferences;

public interface SharedPreferencesSource {
    SharedPreferences getPreferences();
}
