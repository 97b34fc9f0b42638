package pellevan.saykit.ads

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContracts
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject
import pellevan.bridge.unity.JsonBundles

/** Receives Firebase's app instance id. */
class AppInstanceListener(private val tracker: ServiceContainer) : (String?) -> Unit {
    override fun invoke(id: String?) = tracker.getLogger().logDebug("[AppInstanceId] id=$id")
}

/** Receives the failure to read Firebase's app instance id: logged and reported. */
class ResultCallback(private val tracker: ServiceContainer) : (Exception) -> Unit {
    /**
     * The failure goes first to the local log, then to the event sink, then to the crash reporter.
     */
    override fun invoke(e: Exception) {
        tracker.getLogger().logException("[AppInstanceId]", e)
        tracker.analytics().track("sk_exception", param = "[AppInstanceId]", extra = e.message)
        tracker.crashReporter().recordException(e)
    }
}

/** An event's parameters for Firebase Analytics, given as a JSON object. */
class EventParams(private val json: JSONObject) {
    fun toBundle(): Bundle = JsonBundles.toBundle(json)
}

/** Asks for the notification permission on the game's activity, where Android has one (13+). */
object NotificationPermission {
    fun request() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that there is nothing
        // to ask.
        if (Build.VERSION.SDK_INT < 33) return
        val activity = UnityPlayer.currentActivity ?: return
        // An activity that is not a registry owner cannot register a launcher, so the request is
        // dropped.
        val owner = activity as? ActivityResultRegistryOwner ?: return
        activity.runOnUiThread {
            // lateinit lets the result callback reach its own launcher, so it can unregister after
            // the single answer.
            lateinit var launcher: ActivityResultLauncher<String>
            // A registration made with a key and no lifecycle owner stays until it is
            // unregistered, which is why the callback unregisters it.
            launcher = owner.activityResultRegistry.register(
                "saykit_notification_permission", ActivityResultContracts.RequestPermission(),
            ) { granted ->
                ServiceLocator.logger.value.logDebug("[NotificationPermission] granted=$granted")
                launcher.unregister()
            }
            // The answer arrives later through the callback above, not from this call.
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}

/** Runs after an app update was noticed at the start. */
object AppUpdateHandler {
    suspend fun onAppUpdated() {
        ServiceLocator.logger.value.logDebug("[AppUpdate] updated")
        ServiceLocator.appUpdateManager.value.showIfNeeded()
    }
}

/** The steps that follow the ads' start, once init is done (StartupLambda). */
object SdkStartup {
    suspend fun onInitDone() {
        ServiceLocator.logger.value.logDebug("[SKManager] init done")
        // A new StartupLambda is built and run here, and onInitDone suspends until it returns.
        StartupLambda()()
    }
}

/** The ad networks besides MAX. */
object AdNetworks {
    fun init() {
        ServiceLocator.logger.value.logDebug("[AdNetworks] init")
        // Interstitial ads: their loader starts unless the game turned them off.
        if (!SayKitManager.config.disableInterstitial) ServiceLocator.mainScope.value.launch { AdsManager.startInterstitials() }
    }
}

/**
 * Unlike interstitials, rewarded loading starts with no config check.
 */
object AdsInitializer {
    fun initialize() {
        ServiceLocator.logger.value.logDebug("[AdsInitializer] initialize")
        // Rewarded ads: their loader starts.
        ServiceLocator.mainScope.value.launch { AdsManager.startRewarded() }
    }
}

/** Device diagnostics that the start reports: the memory and the size of the player prefs. */
object Diagnostics {
    fun start() {
        ServiceLocator.logger.value.logDebug("[Diagnostics] start")
        MemoryStatsReporter().report()
        ServiceLocator.playerPrefsTracker.value.trackPrefsSize()
    }
}

/**
 * What waits for the consent decision, registered once the remote config is loaded: then MAX
 * starts (its init hooks with it) and the ads are ready, which lets init report Done. A failure
 * is logged and reported, and the ads stay not ready.
 */
object AdsListeners {
    fun register() {
        ServiceLocator.appScope.value.launch {
            // Suspends until settled yields true. Values of false are waited past.
            ConsentState.settled.first { it }
            SafeRunner.runSafely {
                MaxAdsManager.initialize(null, null, null, null, null, null)
                // initialized is set only after initialize returns. A throw skips this line.
                AdsManager.initialized.value = true
            }
        }
    }
}
