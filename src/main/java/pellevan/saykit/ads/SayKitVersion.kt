package pellevan.saykit.ads

import pellevan.shared.common.AppInfo

/** SayKit's own version: the code the config requests send, and its date as the name. */
object SayKitVersion : AppInfo.Version {
    override val code: Int = 2024061400
    override val name: String = "2024.06.14"
}
