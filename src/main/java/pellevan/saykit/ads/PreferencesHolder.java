/*
 * Declares access to an Android SharedPreferences instance.
 */
package pellevan.saykit.ads;

import android.content.SharedPreferences;

public interface PreferencesHolder {
    SharedPreferences getPreferences();
}
