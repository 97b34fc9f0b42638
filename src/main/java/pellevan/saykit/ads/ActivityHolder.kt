package pellevan.saykit.ads

import android.app.Activity
import com.unity3d.player.UnityPlayer

/** The game's current activity (Unity's), on which SayKit shows its screens; null until the game starts. */
object ActivityHolder {
    val activity: Activity? get() = UnityPlayer.currentActivity
}
