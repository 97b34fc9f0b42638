/*
 * Chains a crash callback in front of the JVM's default uncaught-exception handler. The callback
 * sees each uncaught Throwable before the handler that was installed earlier.
 */
package pellevan.saykit.ads;

import kotlin.jvm.functions.Function1;

public final class CrashHandler {
    public static void install(final CrashListener callback) {
        final Function1 function = callback;
        // Captured once at install time. Installing twice makes the second wrapper call the first
        // one, so both callbacks run.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable throwable) {
                CrashHandler.handleUncaughtException(function, defaultHandler, thread, throwable);
            }
        });
    }

    // Notifies the callback first, then hands the exception on to the previous default handler
    public static final void handleUncaughtException(Function1 callback, Thread.UncaughtExceptionHandler uncaughtExceptionHandler, Thread thread, Throwable ex) {
        callback.invoke(ex);
        // With no earlier handler, only the callback runs. If the callback itself throws, the
        // earlier handler is not reached.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    }
}
