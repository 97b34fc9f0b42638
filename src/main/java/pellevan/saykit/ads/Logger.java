/*
 * Writes tagged messages to Android's log at debug, warning or error level, gated by the enabled
 * flag; the remaining methods are aliases.
 */
package pellevan.saykit.ads;

import android.util.Log;

public final class Logger {
    /**
     * Defaults to false, so every method drops its message until this is set to true.
     */
    public boolean enabled;

    public final void logDebug(String message) {
        if (!this.enabled) {
            return;
        }
        // The tag carries the calling thread's name, for example [SayKit][main] on the main
        // thread.
        Log.d("[SayKit][" + Thread.currentThread().getName() + "]", message);
    }

    public final void logError(String message, Throwable throwable) {
        if (!this.enabled) {
            return;
        }
        Log.e("[SayKit][" + Thread.currentThread().getName() + "]", message, throwable);
    }

    public final void logError(String message) {
        if (!this.enabled) {
            return;
        }
        Log.e("[SayKit][" + Thread.currentThread().getName() + "]", message);
    }

    public final void logWarning(String message) {
        if (!this.enabled) {
            return;
        }
        Log.w("[SayKit][" + Thread.currentThread().getName() + "]", message);
    }

    /**
     * log and debug route to logDebug, error and logException route to the two-argument logError,
     * and warning and warn route to logWarning.
     */
    public final void log(String message) {
        logDebug(message);
    }

    public final void debug(String message) {
        logDebug(message);
    }

    public final void error(String message, Throwable throwable) {
        logError(message, throwable);
    }

    public final void warning(String message) {
        logWarning(message);
    }

    public final void warn(String message) {
        logWarning(message);
    }

    public final void logException(String message, Throwable throwable) {
        logError(message, throwable);
    }
}
