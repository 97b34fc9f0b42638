package pellevan.shared.common

import android.content.Context

/** The app's package name and version, read once from the package manager. */
interface AppInfo {
    val packageName: String
    val version: Version

    interface Version {
        val code: Int
        val name: String
    }

    interface Dependencies {
        fun getContext(): Context
    }
}

/**
 * Each call builds a new AppInfoImpl; keep one instance to read the package manager once.
 */
fun AppInfo(dependencies: AppInfo.Dependencies): AppInfo = AppInfoImpl(dependencies)
