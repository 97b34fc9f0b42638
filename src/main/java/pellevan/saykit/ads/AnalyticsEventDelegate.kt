/*
 * Builds one analytics event as a flat JSON object and adds it to the non-sequential event queue.
 * The caller supplies the level, currencies, extras, session and time. The delegated service
 * container supplies the device, SDK, currency, play-time and player fields. A shared counter
 * numbers each event, and the event config decides whether it is persisted.
 */
package pellevan.saykit.ads

import by.pellevan.EventCategory.Base
import com.google.gson.JsonObject

class AnalyticsEventDelegate(private val delegate: ServiceContainer): AnalyticsEventDependencies by delegate {

    fun enqueueEvent(
        level: Int,
        hardCurrency: Int,
        softCurrency: Int,
        levelChanges: Int,
        eventName: String,
        param1: String?,
        param2: String?,
        tag: String?,
        session: String,
        time: String,
        flushNow: Boolean,
        forceDebug: Boolean
    ) {
        val jsonObject = JsonObject()

        jsonObject.addProperty("device_id", adsInfo.deviceId)
        jsonObject.addProperty("device_name", deviceDetails.deviceName)
        jsonObject.addProperty("device_os", deviceDetails.osName)
        jsonObject.addProperty("idfa", advertisingIdLoader.advertisingId)

        jsonObject.addProperty("saykit", sayKitVersion.code)

        // Every event shares this counter object, and locking on it keeps the read, increment and
        // write together, so concurrent events get distinct numbers.
        val loop = sequenceCounter

        // 9 is reserved for sk_app_exit, so the counter goes from 8 straight to 10
        val sequence =
            if (eventName == "sk_app_exit") {
                // sk_app_exit always gets 9 and leaves the counter untouched; a counter at 8 gives
                // 10 next, then 11.
                9
            } else {
                synchronized(loop) {
                    val nextSequence = if (loop.sequence == 8) 10 else loop.sequence + 1
                    loop.sequence = nextSequence
                    nextSequence
                }
            }

        jsonObject.addProperty("sequence", sequence)

        jsonObject.addProperty("session", session)
        jsonObject.addProperty("time", time)

        val segmentOverride = segmentConfig.overrideAnalyticSegment
        // A non-negative override wins over the remote config segment, while -1 or lower falls
        // through to it.
        val segment = if (segmentOverride >= 0) segmentOverride else RemoteConfigManager.config.runtime.segment

        // A positive segment is appended to the version name, so "<name>" with segment 3 becomes
        // "<name>.3"; a segment of 0 or below keeps the plain name.
        val versionName =
            if (segment > 0) {
                val overrideSegment = segmentConfig.overrideAnalyticSegment
                val finalSegment = if (overrideSegment >= 0) overrideSegment else RemoteConfigManager.config.runtime.segment
                "${appInfo.version.name}.${finalSegment}"
            } else {
                appInfo.version.name
            }

        jsonObject.addProperty("version", versionName)

        jsonObject.addProperty("event", eventName)

        // Negative caller values are clamped to 0, and null extras and tag become empty strings.
        jsonObject.addProperty("param1", level.coerceAtLeast(0))
        jsonObject.addProperty("param2", hardCurrency.coerceAtLeast(0))
        jsonObject.addProperty("param3", softCurrency.coerceAtLeast(0))
        jsonObject.addProperty("param4", levelChanges.coerceAtLeast(0))
        jsonObject.addProperty("extra", param1.orEmpty())
        jsonObject.addProperty("extra2", param2.orEmpty())
        jsonObject.addProperty("tag", tag.orEmpty())
        // Unlike param1 to param4, these come from the tracked currency state, not from the
        // caller.
        jsonObject.addProperty("hcurrency", currencyState.hardCurrency)
        jsonObject.addProperty("scurrency", currencyState.softCurrency)
        jsonObject.addProperty("level", currencyState.level)
        // Play time is sent as whole seconds, truncated.
        jsonObject.addProperty("ptime", playTimer.getPlayingTime().inWholeSeconds.toInt())

        // The player_id key is left out entirely, not sent as null, while no player id exists.
        player.playerId?.let { jsonObject.addProperty("player_id", it) }

        val json = jsonObject.toString()

        logger.logDebug("[EventsQueue] event=$eventName, json=$json")

        // The event is persisted when forceDebug is set, when its name matches exactly, or when it
        // starts with a configured prefix.
        val isStatic =
            if (forceDebug)
                true
            else
                eventName in eventConfig.exactNames ||
                    eventConfig.prefixes.any { eventName.startsWith(prefix = it) }

        eventQueue.nonSequentialQueue.add(json, Base, persist = isStatic)

        if (flushNow) {
            eventQueue.nonSequentialQueue.flush()
        }
    }
}
