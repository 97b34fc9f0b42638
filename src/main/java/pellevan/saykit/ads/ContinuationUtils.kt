package pellevan.saykit.ads

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Keeps callbacks that fire late from resuming a cancelled or finished continuation.
 */
object ContinuationUtils {
    /** Resumes [continuation] with [value] unless it was resumed or cancelled already. */
    fun <T> resumeSafely(continuation: CancellableContinuation<T>, value: T) {
        if (continuation.isActive) continuation.resume(value)
    }
}
