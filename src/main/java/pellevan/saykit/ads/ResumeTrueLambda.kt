/*
 * Resumes the held continuation with true when invoked; call it at most once.
 */
package pellevan.saykit.ads

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeTrueLambda(private val continuation: Continuation<Boolean>) : () -> Unit {
    override fun invoke() {
        continuation.resume(true)
    }
}
