/*
 * Creates a new HandlerState each time it is invoked as a function.
 */
package pellevan.saykit.ads

internal object HandlerFactory : () -> HandlerState {
    override fun invoke(): HandlerState = HandlerState()
}
