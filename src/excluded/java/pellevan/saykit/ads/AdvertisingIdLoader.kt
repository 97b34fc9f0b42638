package pellevan.saykit.ads

internal class AdvertisingIdLoader(
    private val delegate: ServiceContainer
):
    AdContextProvider by delegate
{

    // Starts from the persisted value, or an empty string before any fetch has stored one.
    var advertisingId: String = (sessionStore as PersistentSessionStore).advertisingId ?: ""
        private set

    suspend fun fetchAdvertisingId() {
        val advertisingId = advertisingIdManager.getOrLoad()
        logger.logDebug("[AdvertisingId] value=${advertisingId}")
        (sessionStore as PersistentSessionStore).advertisingId = advertisingId
        this.advertisingId = advertisingId
    }

}
