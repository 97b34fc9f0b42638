/*
 * Loads the advertising id once per manager on the IO dispatcher, keeping it in a volatile field
 * that any thread can read.
 */
package pellevan.shared.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pellevan.shared.platform.AdvertisingClient

/** The advertising id, loaded once from Play services off the calling thread. */
interface AdvertisingIdManager {
    val value: String?

    suspend fun getOrLoad(): String

    interface Dependencies {
        fun getAdvertisingClient(): AdvertisingClient
    }
}

fun AdvertisingIdManager(dependencies: AdvertisingIdManager.Dependencies): AdvertisingIdManager =
    object : AdvertisingIdManager {
        @Volatile
        override var value: String? = null

        // A failed or null fetch becomes the empty string and is stored too, so later calls return
        // it without asking again; two calls before the first store may both fetch.
        override suspend fun getOrLoad(): String = value ?: withContext(Dispatchers.IO) {
            runCatching { dependencies.getAdvertisingClient().fetchAdvertisingId() }.getOrNull().orEmpty()
        }.also { value = it }
    }
