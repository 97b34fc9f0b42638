package pellevan.saypromo.core

import android.util.Base64
import java.util.Locale
import org.json.JSONObject
import pellevan.saypromo.ad.AndroidDeviceInfo

/**
 * Builds SayPromo's bid token, which MAX hands to the bidding: the app, the device, its ids and
 * the SDK's version, as Base64 of a JSON object.
 */
class BidTokenGenerator(private val dependencies: SessionDependencies) {
    suspend fun generate(): String {
        val app = dependencies.appInfo
        // Only AndroidDeviceInfo is supported; another DeviceInfo kind throws here.
        val device = dependencies.deviceInfo as AndroidDeviceInfo
        val json = JSONObject()
            .put("bundle", app.packageName).put("appVersion", app.version.name)
            .put("device", device.deviceName).put("os", device.osName).put("os_build", device.osBuild)
            .put("os_version", device.osVersion).put("locale", Locale.getDefault().toString())
            .put("idfa", dependencies.advertisingIdManager.getOrLoad())
            .put("idfv", dependencies.deviceIdManager.value)
            .put("sdk_version", dependencies.getSdkInfo().code).put("version", dependencies.getApiInfo().version)
        // NO_WRAP keeps the token on one line with no line breaks. Kotlin's toByteArray encodes as
        // UTF-8.
        return Base64.encodeToString(json.toString().toByteArray(), Base64.NO_WRAP)
    }
}
