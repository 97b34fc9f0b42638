/*
 * Declares the public entry point: bid token generation, ad creation for a placement, the
 * dependency bundle handed to shared helpers, and fixed version constants.
 */
package pellevan.saypromo

import android.content.Context

import kotlin.jvm.JvmStatic

import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.manager.JsonManager
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.SettingsProperty
import pellevan.shared.platform.SystemInfo

interface SayPromo {

    /**
     * Extends the Dependencies contract of every shared helper listed, so one implementation
     * satisfies them all while also exposing ready-made helper instances.
     */
    interface Dependencies :
        AdvertisingClient.Dependencies,
        AdvertisingIdManager.Dependencies,
        AppInfo.Dependencies,
        CurrentDateTime.Dependencies,
        DeviceIdManager.Dependencies,
        SettingsProperty.Dependencies,
        JsonManager.Dependencies,
        SystemInfo.Dependencies,
        TimeDiffer.Dependencies
    {
        companion object {
            /**
             * Static for Java callers; returns a DefaultDependencies bound to the given Context.
             */
            @JvmStatic fun create(context: Context): Dependencies = DefaultDependencies(context)
        }

        val idGenerator: IdGenerator
        val timeDiffer: TimeDiffer
        val appInfo: AppInfo
        val advertisingIdManager: AdvertisingIdManager
        val deviceIdManager: DeviceIdManager
        val sharedJsonManager: JsonManager
    }

    object Version {
        /**
         * @return SayPromo version code
         */
        @get:JvmStatic
        val code = 2024061400

        /**
         * @return SayPromo version name
         */
        @get:JvmStatic
        val name = "24.6.14.0"
    }

    /**
     * The token is delivered through the callback rather than returned.
     */
    fun generateToken(callback: SayPromoTokenCallback)

    /**
     * Create an ad instance
     *
     * @param placeId Ad placement ID
     * @return Ad object
     */
    fun createAd(placeId: String): SayPromoAd

    /**
     * Same as createAd(placeId) but also takes a bid response string.
     */
    fun createAd(placeId: String, bidResponse: String): SayPromoAd
}
