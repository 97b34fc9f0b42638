/*
 * Asks the migrate server whether this install's config should be reloaded and, when it says so,
 * refreshes the remote config and calls notifyUpdated. reload first logs a config_migration event,
 * then POSTs the source as JSON with device, app and config identifiers in the query string.
 */
package pellevan.saykit.ads

import com.google.gson.reflect.TypeToken

import okhttp3.HttpUrl.Companion.toHttpUrl

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pellevan.shared.util.serverUrl

class ManualConfigReload(private val source: String) {
    suspend fun reload() {
        val configUrl = buildString {
            append(serverUrl(RemoteConfigManager.migrateUrl))
            append("?idfa=${ServiceLocator.advertisingIdInfo.value.advertisingId}")
            append("&idfv=${ServiceLocator.adsInfo.value.idfv}")
            append("&appKey=${SayKitManager.config.appKey}")
            append("&version=${ServiceLocator.appInfo.value.version.name}")
            append("&ts=${TimeUtils.currentSeconds().toInt()}")
            append("&installTs=${ServiceLocator.storage.value.firstStartTimestamp.inWholeSeconds}")
            append("&saykit=2024061400")
            append("&config_version=${ServiceLocator.configVersion.value.versionWithSegment}")
        }

        val body = "{\"source\": \"${source}\"}"

        AnalyticsTracker.sendEventFor(
            0, 0, 0, 0, "config_migration",
            source, null, AnalyticsTracker.INSTANCE
        )
        // The default timeout is read as seconds, so 10 becomes 10s. A null response ends reload
        // before any parsing.
        val response = RemoteConfigManager.postJsonToNetwork(
            configUrl.toHttpUrl(),
            RemoteConfigManager.defaultTimeout.toDuration(DurationUnit.SECONDS),
            body
        ) ?: return

        // Any parse failure, a null result included, is logged and becomes null, so reload just
        // stops.
        val configData: ReloadConfigData? = try {
            DebugFlags.getLogger().logDebug("SayKit: ReloadConfigManually: $response")
            // An anonymous TypeToken subclass gives Gson the full target type.
            val type = object : TypeToken<ReloadConfigData>() {}.type
            SharedGson.getGson().fromJson<ReloadConfigData>(response, type)
                ?: throw IllegalArgumentException("Failed to deserialize json")
        } catch (t: Throwable) {
            DebugFlags.getLogger().logDebug("SayKit: ReloadConfigManually error: ${t.message}")
            null
        }

        // Only exactly 1 triggers the refresh. A missing body, 0 or any other number leaves the
        // config as it is.
        if (configData == null || configData.reloadConfig != 1) return

        DebugFlags.getLogger().logDebug("SayKit: ReloadConfigManually: Reload Config")
        RemoteConfigManager.refreshConfig()
        notifyUpdated()
    }
}

/** The migrate server's answer: reloadConfig 1 asks for a config reload. */
class ReloadConfigData(val reloadConfig: Int = 0)
