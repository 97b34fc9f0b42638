package pellevan.saykit.ads;

import android.util.Log;

/**
 * Wraps Android logging and does nothing until enabled is set.
 */
public final class Logger {
    public boolean enabled;

    public final void logDebug(String str) {
        if (!this.enabled) {
            return;
        }
        // The tag includes the thread name so log lines can be told apart by thread.
        Log.d("[SayKit][" + Thread.currentThread().getName() + "]", str);
    }

    public final void logError(String str, Throwable th) {
        if (!this.enabled) {
            return;
        }
        Log.e("[SayKit][" + Thread.currentThread().getName() + "]", str, th);
    }

    public final void logError(String str) {
        if (!this.enabled) {
            return;
        }
        Log.e("[SayKit][" + Thread.currentThread().getName() + "]", str);
    }

    public final void logWarning(String str) {
        if (!this.enabled) {
            return;
        }
        Log.w("[SayKit][" + Thread.currentThread().getName() + "]", str);
    }

    public final void log(String str) {
        logDebug(str);
    }

    public final void debug(String str) {
        logDebug(str);
    }

    public final void error(String str, Throwable th) {
        logError(str, th);
    }

    public final void warning(String str) {
        logWarning(str);
    }

    public final void warn(String str) {
        logWarning(str);
    }

    public final void logException(String str, Throwable th) {
        logError(str, th);
    }
}
