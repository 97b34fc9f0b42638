/*
 * Lookup contract for a single SharedPreferences instance.
 */
package pellevan.saykit.ads;

import android.content.SharedPreferences;

public interface PreferencesProvider {
    SharedPreferences getPreferences();
}
