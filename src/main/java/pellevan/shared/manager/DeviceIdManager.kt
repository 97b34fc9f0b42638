package pellevan.shared.manager

import pellevan.shared.common.Md5Generator
import pellevan.shared.platform.SettingsProperty

/** The device id: the MD5 of the Android id, derived once and cached for the process. */
interface DeviceIdManager {
    var value: String

    interface Dependencies {
        fun getMd5Generator(): Md5Generator
        fun getSettingsProperty(): SettingsProperty
    }
}

/**
 * Top-level, so every DeviceIdManager in the process shares this lock and the cached id.
 */
val lock = Any()

var cachedValue: String? = null

fun DeviceIdManager(dependencies: DeviceIdManager.Dependencies): DeviceIdManager = DeviceIdManagerImpl(dependencies)
