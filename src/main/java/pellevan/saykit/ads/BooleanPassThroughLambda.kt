/*
 * A suspending identity function that returns the given Boolean unchanged.
 */
package pellevan.saykit.ads

internal class BooleanPassThroughLambda {
    suspend operator fun invoke(value: Boolean): Boolean {
        return value
    }
}
