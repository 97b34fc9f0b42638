package pellevan.saykit.ads

import android.app.Activity
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.delay

/** The game's current activity (Unity's), on which SayKit shows its screens; null until the game starts. */
object ActivityHolder {
    val activity: Activity? get() = UnityPlayer.currentActivity

    /** The game's activity, once there is one. */
    suspend fun awaitActivity(): Activity {
        while (true) {
            activity?.let { return it }
            delay(100)
        }
    }
}
