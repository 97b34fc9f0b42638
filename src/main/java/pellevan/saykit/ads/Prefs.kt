package pellevan.saykit.ads

import android.content.Context

/** The game's player prefs (the file Unity's PlayerPrefs use), which SayKit shares with the game. */
object Prefs : KeyValueStore {
    /**
     * Opened on first use, so ServiceLocator's application and container must be set by then.
     */
    private val preferences by lazy {
        ServiceLocator.application.value.getSharedPreferences(
            PreferencesNames(ServiceLocator.serviceContainer.value).playerPrefsName, Context.MODE_PRIVATE,
        )
    }

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    /**
     * A missing key gives an empty string, never null.
     */
    fun getString(key: String): String = preferences.getString(key, null) ?: ""

    /**
     * apply() writes to disk in the background, so the new value is readable at once but is not
     * yet on disk when this returns.
     */
    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun setInt(key: String, value: Int) = putInt(key, value)

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
