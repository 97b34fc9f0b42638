package pellevan.saykit.ads

/** The remote config: the runtime block and the ads settings, as the config server sends them. */
class RemoteConfig {
    /**
     * The runtime block starts at RuntimeSettings' defaults, so an unfilled config reports status
     * 1.
     */
    var runtime = RuntimeSettings()
    var ads_settings = AdsSettings()
    /** The game's messages in each language, by code (localization). */
    var game_messages: List<LocalizedTexts> = emptyList()

    /** A copy that a block parse can change without touching this config. */
    fun DeepCopy(): RemoteConfig = RemoteConfig().also {
        // Clone copies every field, so the copy keeps this config's runtime values.
        it.runtime = runtime.Clone()
        // copy() is shallow, so both configs share the floor lists.
        it.ads_settings = ads_settings.copy()
        // map makes a new list, so entries added to or removed from the copy don't reach this
        // config.
        it.game_messages = game_messages.map { texts -> texts.copy() }
    }
}

/** The ads block of the remote config: MAX's key and floors, Amazon APS and the disabled networks. */
data class AdsSettings(
    val maxsdk_key: String = "",
    val maxsdk_interstitial_floor: List<Float>? = null,
    val maxsdk_rewarded_floor: List<Float>? = null,
    val disabled_networks: String = "",
    val amazon_aps_enabled: Int = 0,
    val amazon_aps_app_id: String = "",
    val amazon_aps_banner_leader_slot_id: String = "",
    val amazon_aps_banner_slot_id: String = "",
    val amazon_aps_inter_slot_id: String = "",
    val amazon_aps_rewarded_slot_id: String = "",
)
