package pellevan.saykit.ads

import pellevan.shared.common.AppInfo

/** SayKit's own version, numbered as SayPromo's. */
object SayKitVersion : AppInfo.Version {
    /**
     * Change code and name together, since both describe one release.
     */
    override val code: Int = 2024061400
    override val name: String = "24.6.14.0"
}
