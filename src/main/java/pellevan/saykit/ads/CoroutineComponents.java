/*
 * Getters for the session ID provider, the analytics event dispatcher, a current date-time source
 * and a coroutine scope.
 */
package pellevan.saykit.ads;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.CurrentDateTime;

public interface CoroutineComponents {
    SessionIdProvider getSessionIdProvider();

    AnalyticsEventDelegate getEventDispatcher();

    CurrentDateTime getCurrentDateTime();

    CoroutineScope getScope();
}
