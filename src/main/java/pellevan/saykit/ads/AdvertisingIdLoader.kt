/*
 * Keeps the advertising ID in memory and in the preferences store, so each start begins with the
 * last saved value.
 */
package pellevan.saykit.ads

class AdvertisingIdLoader(
    private val delegate: ServiceContainer
):
    AdContextProvider by delegate
{

    // Starts as the saved value, or an empty string if none is saved yet.
    @JvmField
    var advertisingId: String = (sessionStore as SayKitPreferences).advertisingId ?: ""

    suspend fun fetchAdvertisingId() {
        val advertisingId = advertisingIdManager.getOrLoad()
        logger.logDebug("[AdvertisingId] value=${advertisingId}")
        (sessionStore as SayKitPreferences).advertisingId = advertisingId
        this.advertisingId = advertisingId
    }

}
