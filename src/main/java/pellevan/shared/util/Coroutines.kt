/*
 * Coroutine helpers. DefaultCoroutineScope runs on Dispatchers.Default under a SupervisorJob, so
 * one failed child leaves its siblings running. The file also provides a SilentExceptionHandler
 * registered under the exception-handler key, and NonCancellable as a context. checkIsActive
 * throws CancellationException once the caller's job is cancelled.
 */
package pellevan.shared.util

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import pellevan.shared.webview.SilentExceptionHandler

fun DefaultCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

/** Cancels the scope's running work and keeps the scope usable. */
fun CoroutineScope.clear() = coroutineContext.cancelChildren()

val ignoreErrorCoroutineContext: CoroutineContext = SilentExceptionHandler(CoroutineExceptionHandler.Key)

val nonCancelableCoroutineContext: CoroutineContext = NonCancellable

suspend fun checkIsActive() = coroutineContext.ensureActive()
