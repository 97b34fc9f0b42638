package pellevan.saypromo.ad

import android.content.Context
import okhttp3.HttpUrl
import pellevan.saypromo.core.SessionDependencies
import pellevan.shared.common.TimeDiffer

// The ad side's views of the SayPromo container (DependencyContainer implements them) and the
// small holders that the container keeps for it.

interface BaseAdSession

interface ContextProvider {
    fun getContext(): Context
}

interface StorageDependencies : ContextProvider

interface CachedPageLoaderDependencies {
    fun getStorage(): AdStorage
}

interface DebugReporterDependencies {
    fun getRequestQueue(): RequestQueue
    fun getTimeDiffer(): TimeDiffer
    fun getSessionState(): SessionState
    fun getDebugState(): DebugState
}

/** The device that shows the ads. */
sealed class DeviceInfo(@JvmField val deviceName: String)

/**
 * osVersion goes into the bid token as "os_version".
 */
class AndroidDeviceInfo(deviceName: String, @JvmField val osName: String, @JvmField val osBuild: String, @JvmField val osVersion: Int) :
    DeviceInfo(deviceName)

/** The tracking and debug URLs waiting to be sent (the request sender drains it); lock it to touch [urls]. */
class RequestQueue {
    /**
     * Callers must hold the queue's own lock to read or drain urls, the same lock enqueue takes.
     */
    @JvmField val urls = ArrayList<HttpUrl>()

    /**
     * Safe to call from any thread, including under the session lock.
     */
    fun enqueue(url: HttpUrl) = synchronized(this) { urls.add(url) }
}

/** Whether debug events are sent; off unless set. */
class DebugState {
    /**
     * Written without a lock or volatile; readers on other threads may see a stale value.
     */
    @JvmField var enabled = false
}

/** The store of the ads (the ad repository); a stored content's info is the ad's info. */
interface AdStorage {
    companion object {
        /**
         * Identity: the stored info is returned as is, not copied.
         */
        @JvmStatic fun toAdInfo(info: AdInfo): AdInfo = info
    }
}

/** The ad session's shared services (the session manager holds them). */
abstract class SessionState(@JvmField val dependencies: SessionDependencies)

// The session store, the local storage and the meta store are the session manager, the
// preferences storage and the event logger.
interface SessionStore
interface LocalStorage
interface Logger

/** The version of the ad server's API that this SDK speaks. */
object ApiInfo {
    /**
     * Sent as "version" in the bid token.
     */
    const val version = 20
}
