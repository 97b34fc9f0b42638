/*
 * Declares getters for the error reporter, crash handler, Firebase context, logger and analytics
 * components.
 */
package pellevan.saykit.ads;

public interface ComponentsHolder {

    ErrorReporter getErrorReporter();

    CrashHandler getCrashHandler();

    FirebaseContext getFirebaseContext();

    Logger getLogger();

    ForwardingCoroutineComponents getAnalytics();
}
