/*
 * Calls destroy on the wrapped ad each time it is invoked.
 */
package pellevan.saykit.ads

internal class DestroyAction(private val target: DestroyableAd) {
    suspend operator fun invoke() {
        target.destroy()
    }
}
