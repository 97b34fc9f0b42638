package pellevan.saykit.ads

import com.google.gson.GsonBuilder
import pellevan.saykit.SayKitLanguage

/**
 * The user's state ([UserState]) kept as JSON in SayKit's preferences and read once. Read and
 * change its fields under [LOCK], then [save].
 */
object UserStateStore {
    @JvmField val LOCK = Any()

    private const val KEY = "SAYKIT_USER_STATE"
    /**
     * The same gson reads and writes, so the language adapter applies both ways and saved
     * languages read back alike.
     */
    private val gson = GsonBuilder().registerTypeAdapter(SayKitLanguage::class.java, LanguageJsonAdapter()).create()
    /**
     * Read once, when the object is first used. With no stored JSON it is a default UserState;
     * malformed JSON throws here.
     */
    private val state: UserState =
        ServiceLocator.preferences.value.getString(KEY, null)?.let { gson.fromJson<UserState>(it, ResponseTypeToken().type) } ?: UserState()

    /** A language code set by the game; [save] makes it the language. */
    @JvmField var languageKey: String? = null
    @JvmField var language: SayKitLanguage? = state.overriddenSystemLanguage
    @JvmField var playerId: String? = state.playerId
    @JvmField var premium: Boolean = state.isPremium
    @JvmField var smartUser: Boolean = state.isSmartUser
    @JvmField var rateAppPopupWasShowed: Boolean = state.rateAppPopupWasShowed

    @JvmStatic
    fun save() {
        // A set languageKey wins on every save and stays set, so a direct change to language is
        // overwritten at the next save.
        languageKey?.let { language = SayKitLanguage.create(it) }
        state.overriddenSystemLanguage = language
        state.playerId = playerId
        state.isPremium = premium
        state.isSmartUser = smartUser
        state.rateAppPopupWasShowed = rateAppPopupWasShowed
        // apply() writes in the background; the fields here already hold the new values.
        ServiceLocator.preferences.value.edit().putString(KEY, gson.toJson(state)).apply()
    }
}
