/*
 * Each invoke builds a new SystemInfo from the app's DefaultDependencies, returned as Any to
 * callers.
 */
package pellevan.saypromo

import pellevan.shared.platform.SystemInfo

internal class SystemInfoProvider(
    private val app: DefaultDependencies,
) : () -> Any {
    override fun invoke(): Any {
        return SystemInfo(app)
    }
}
