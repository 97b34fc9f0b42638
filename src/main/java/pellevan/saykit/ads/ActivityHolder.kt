package pellevan.saykit.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/** The game's current activity (Unity's), on which SayKit shows its screens; null until the game starts. */
object ActivityHolder {
    /**
     * Read from Unity on each access, unlike current, which follows lifecycle callbacks.
     */
    val activity: Activity? get() = UnityPlayer.currentActivity

    // The app-update popup: the game's activity as it comes and goes
    /** The last created or resumed activity; null once it is destroyed, until the next one comes. */
    val current = MutableStateFlow(activity)

    init {
        // The callbacks are registered only if an activity exists when this object is first used;
        // otherwise current keeps its first value.
        activity?.application?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(created: Activity, state: Bundle?) { current.value = created }
            // compareAndSet clears current only when the destroyed activity is still the current
            // one, so destroying an older activity does not clear a newer one.
            override fun onActivityDestroyed(destroyed: Activity) { current.compareAndSet(destroyed, null) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(resumed: Activity) { current.value = resumed }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
    }

    /** The game's activity, once there is one. */
    suspend fun awaitActivity(): Activity = current.filterNotNull().first()
}
