package pellevan.saykit.ads

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import com.unity3d.player.UnityPlayer
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Runs one step of the start so that a failure is logged and reported and the start goes on. */
object SafeRunner {
    /**
     * With the default empty context, the block runs in the caller's own context.
     */
    suspend fun runSafely(context: CoroutineContext = EmptyCoroutineContext, block: suspend () -> Unit) {
        try {
            withContext(context) { block() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ServiceLocator.logger.value.logException("[SafeRunner]", e)
            ServiceLocator.crashReporter.value.recordException(e)
        }
    }
}

/** Reads the device id and the stored advertising id, so that the first events carry them. */
object IdentifiersLoader {
    fun load() {
        // Only reading the values matters; the results are dropped.
        ServiceLocator.adsInfo.value
        ServiceLocator.advertisingIdInfo.value
    }
}

/** Readies SayKit's storage: its folder, before the config is read from it. */
class StorageMigrator {
    fun migrate() {
        // Only reading the value matters; the result is dropped.
        ServiceLocator.sayKitDirectory.value
    }
}

/** The versions of the ad network adapters that SayKit ships with. */
class AdapterVersions {
    /**
     * Any failure, such as the class being absent from the build, gives an empty string rather
     * than an exception.
     */
    val sayPromo: String
        get() = runCatching { StaticFieldReader.readStaticString(Class.forName("pellevan.saypromo.SayPromo\$Version"), "name") }
            .getOrDefault("")
}

/** SayKit's version as it is stored to notice an update: name and code. */
class SdkVersionProvider {
    /**
     * Example: name "3.2" and code 45 give "3.2.45".
     */
    fun fullVersion(): String = SayKitVersion.name + "." + SayKitVersion.code
}

/** Whether the game was opened from a push notification (the FCM message id in its intent). */
class NotificationTrackerImpl(val deps: ServiceContainer) {
    /**
     * Read once, at construction: a later intent does not change it. It is null with no activity
     * or no such extra.
     */
    val notificationId: String? = UnityPlayer.currentActivity?.intent?.getStringExtra("google.message_id")
    val openedFromNotification: Boolean get() = notificationId != null
}

/** The store that installed the app. */
class InstallSourceProvider(private val context: Context) {
    /**
     * Any failure, such as the package not being found, gives null.
     */
    fun installerPackage(): String? = runCatching {
        // getInstallSourceInfo exists from API 30 on; older releases use the deprecated call.
        if (Build.VERSION.SDK_INT >= 30) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }.getOrNull()
}

/** Why the app's last process ended, as Android recorded it. */
class ExitReasonProvider(private val context: Context) {
    fun reason(): String? {
        // getHistoricalProcessExitReasons needs API 30; below that there is never a reason.
        if (Build.VERSION.SDK_INT < 30) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Pid 0 matches any process, and a maximum of 1 keeps the latest record. The reason is
        // Android's int constant as text, or null when nothing is recorded.
        return manager.getHistoricalProcessExitReasons(context.packageName, 0, 1).firstOrNull()?.reason?.toString()
    }
}

/** The app's foreground state, as its activities show it: foreground while one is started. */
class AppLifecycle(application: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Copy-on-write, so an observer can be added while the list is being iterated.
     */
    private val observers = CopyOnWriteArrayList<AppLifecycleCallback>()

    // The game's activity is running when SayKit starts.
    private var started = 1

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun addObserver(observer: AppLifecycleCallback) {
        observers += observer
    }

    override fun onActivityStarted(activity: Activity) {
        // Only the step from 0 to 1 reports foreground. Because the count starts at 1, the first
        // start after launch reports nothing.
        if (started++ == 0) observers.forEach { it.onForeground(true) }
    }

    override fun onActivityStopped(activity: Activity) {
        // Example: two activities started (2). One stops and the count is 1, with no event; the
        // other stops and the count is 0, which reports background.
        if (--started == 0) observers.forEach { it.onForeground(false) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}

/** The foreground state that playing time and ads follow (PlayingTimeCollector). */
class AppLifecycleObserver(val deps: ServiceContainer) {
    /**
     * Starts true, to match the activity assumed running at startup. A StateFlow drops an equal
     * value, so a repeated state reaches collectors only once.
     */
    val foreground = MutableStateFlow(true)

    init {
        // Collects for as long as appScope lives; each instance launches its own collector.
        ServiceLocator.appScope.value.launch { foreground.collect(PlayingTimeCollector.INSTANCE) }
    }
}

class AppLifecycleCallback(private val observer: AppLifecycleObserver) {
    fun onForeground(foreground: Boolean) {
        observer.foreground.value = foreground
    }
}

/** The device's power-save mode. */
class PowerSaveMonitor(val deps: ServiceContainer) {
    @JvmField val powerManager: PowerManager = deps.context.getSystemService(Context.POWER_SERVICE) as PowerManager
}

fun interface PowerSaveCallback : (Boolean) -> Unit

/** Tells its listeners the power-save mode each time Android changes it. */
class PowerStateSourceImpl(private val monitor: PowerSaveMonitor) {
    fun addListener(listener: PowerSaveCallback) {
        // Each call registers its own receiver, so a listener added twice hears every change
        // twice.
        monitor.deps.context.registerReceiver(
            BatteryReceiver(listener, monitor),
            IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED),
        )
    }
}

/** Tracks each change of the power-save mode. */
class PowerModeListener(private val monitor: PowerSaveMonitor) : PowerSaveCallback {
    override fun invoke(powerSave: Boolean) {
        monitor.deps.analytics().track("power_save_mode", value = if (powerSave) 1 else 0)
    }
}

/** Logs each change of the power-save mode. */
class PowerStateListener(private val monitor: PowerSaveMonitor) : PowerSaveCallback {
    override fun invoke(powerSave: Boolean) {
        monitor.deps.getLogger().logDebug("[PowerSave] enabled=$powerSave")
    }
}

/** The app's session count and the retention days it reports once reached. */
object SessionMilestones {
    const val sessionNumberKey = "SAYKIT_SESSION_NUMBER"
    val enabled = true
    /**
     * Read once, when the object is first used; a later change in the prefs is not seen here.
     */
    var sessionNumber = Prefs.getInt(sessionNumberKey)
    val dayMilestones = listOf(1L, 3L, 7L)

    fun trackMilestone(name: String, flushNow: Boolean) =
        EventLogger.log(ServiceLocator.analytics.value, name, flushNow = flushNow)
}

/** After init is done: the queued start events go out at once. */
object DeferredStartupTasks {
    fun run() = ServiceLocator.eventsEndpoint.value.sayEndpoint.nonSequentialQueue.flush()
}

/** Called once init ran to its end. */
class InitListener {
    fun onInitFinished() = ServiceLocator.logger.value.logDebug("[SKManager] init finished")
}
