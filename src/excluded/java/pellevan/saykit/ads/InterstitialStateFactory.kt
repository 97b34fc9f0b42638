/*
 * Factory that makes a new InterstitialState on each call.
 */
package pellevan.saykit.ads

internal object InterstitialStateFactory : () -> Any {
    override fun invoke(): Any = InterstitialState()
}
