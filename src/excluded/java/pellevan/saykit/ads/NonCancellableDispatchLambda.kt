/*
 * Writes a state update into the owner's StateStoreImpl inside NonCancellable, so the write runs
 * to completion even if the caller is cancelled.
 */
package pellevan.saykit.ads

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class NonCancellableDispatchLambda(
    private val owner: StateController,
    private val update: StateUpdate,
) {
    suspend operator fun invoke() {
        val store = owner.delegate.state as StateStoreImpl
        withContext(NonCancellable) {
            StateStoreWriteLambda(store, update)()
        }
    }
}
