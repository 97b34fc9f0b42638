package pellevan.saykit.ads

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

/** Reports to Crashlytics: custom keys and caught exceptions. */
class CrashReporter {
    fun setCustomKey(key: String, value: String) = crashlytics().setCustomKey(key, value)

    fun recordException(throwable: Throwable) = crashlytics().recordException(throwable)

    /**
     * Read on each call, not cached here.
     */
    private fun crashlytics() = Firebase.crashlytics
}

fun interface CrashListener : (Throwable) -> Unit

/** SayKit's crash reporting: Firebase started on the app, and uncaught exceptions recorded. */
object CrashReporting {
    fun initialize() {
        // Reading the value is the whole point: it starts Firebase; the result is unused.
        ServiceLocator.firebaseContext.value
    }

    /**
     * Uncaught exceptions go to the reporter read at crash time.
     */
    fun registerHandlers() = CrashHandler.install(CrashListener { reporter().recordException(it) })

    fun reporter(): CrashReporter = ServiceLocator.crashReporter.value
}
