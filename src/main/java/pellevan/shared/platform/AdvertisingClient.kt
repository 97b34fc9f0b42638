package pellevan.shared.platform

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** Google Play services' advertising id of this device. */
interface AdvertisingClient {
    /** Blocks while Play services answers; null where it has none. */
    fun fetchAdvertisingId(): String?

    interface Dependencies {
        fun getContext(): Context
    }
}

fun AdvertisingClient(dependencies: AdvertisingClient.Dependencies): AdvertisingClient = object : AdvertisingClient {
    // getAdvertisingIdInfo throws on the main thread and where Play services is unavailable.
    // AdvertisingIdManager turns both into empty text.
    override fun fetchAdvertisingId(): String? = AdvertisingIdClient.getAdvertisingIdInfo(dependencies.getContext()).id
}
