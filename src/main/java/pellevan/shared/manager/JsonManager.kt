/*
 * Declares serializing the system info to a Gson JsonElement or a string, from SystemInfo; the
 * factory returns JsonManagerImpl.
 */
package pellevan.shared.manager

import com.google.gson.JsonElement
import pellevan.shared.platform.SystemInfo

/** The system info as JSON. */
interface JsonManager {
    fun serializeSystemInfoToJsonElement(): JsonElement
    fun serializeSystemInfoToString(): String

    interface Dependencies {
        fun getSystemInfo(): SystemInfo
    }
}

fun JsonManager(dependencies: JsonManager.Dependencies): JsonManager = JsonManagerImpl(dependencies)
