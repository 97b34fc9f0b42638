/*
 * Each invoke builds a new AppInfo from the app's DefaultDependencies, returned as Any.
 */
package pellevan.saypromo

import pellevan.shared.common.AppInfo

internal class AppInfoProvider(
    private val app: DefaultDependencies,
) : () -> Any {
    override fun invoke(): Any {
        return AppInfo(app)
    }
}
