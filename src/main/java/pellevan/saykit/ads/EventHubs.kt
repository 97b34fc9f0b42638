package pellevan.saykit.ads

/** The number of the last event; AnalyticsEventDelegate counts on from it under its lock. */
class SequenceCounter {
    /**
     * Starts at 0 for each new instance; it has no lock of its own.
     */
    var sequence: Int = 0
}

/**
 * Which events are kept as priority events in the events queue: names listed exactly or starting
 * with a listed prefix. None are listed.
 */
class EventConfig {
    val exactNames: Set<String> = emptySet()
    val prefixes: List<String> = emptyList()
}

/** The device id that events and config requests carry: the MD5 of the Android id. */
class AdsInfo(container: ServiceContainer) {
    /**
     * Read once at construction; later changes to the container's id are not seen.
     */
    @JvmField val deviceId: String = container.deviceIdManager.value

    /**
     * The same value as deviceId.
     */
    val idfv: String get() = deviceId
}

/** The app's data folders. */
interface DataDirs

class AppDataDirs(private val context: android.content.Context) : DataDirs {
    /**
     * Read through the context on each access.
     */
    val filesDir: java.io.File get() = context.filesDir
    /**
     * Android keeps SharedPreferences files in shared_prefs under the app's data folder.
     */
    @JvmField val sharedPrefsDir = java.io.File(context.applicationInfo.dataDir, "shared_prefs")
}

/** What SayKit knows of how the app was installed: the Play install referrer, where one was read. */
class SessionInfo {
    /**
     * Null until a referrer is read.
     */
    @JvmField var installReferrer: String? = null
}
