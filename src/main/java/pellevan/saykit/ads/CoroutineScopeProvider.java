/*
 * Declares one accessor that returns a kotlinx CoroutineScope.
 */
package pellevan.saykit.ads;

import kotlinx.coroutines.CoroutineScope;

public interface CoroutineScopeProvider {
    CoroutineScope getCoroutineScope();
}
