/*
 * Once this handler is installed in a coroutine context, uncaught failures there leave no trace,
 * so errors that matter must be handled inside the coroutine itself.
 */
package pellevan.shared.webview;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/** Coroutine exception handler that ignores all exceptions. */
public final class SilentExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * The context looks the handler up by this key, so it takes effect only when given
     * CoroutineExceptionHandler's key.
     */
    public SilentExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
    }
}
