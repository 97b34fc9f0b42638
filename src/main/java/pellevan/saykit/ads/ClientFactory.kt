/*
 * Builds a new SessionIdProvider from the service locator's container on each call.
 */
package pellevan.saykit.ads

internal object ClientFactory : () -> SessionIdProvider {
    override fun invoke(): SessionIdProvider =
        SessionIdProvider(
            ServiceLocator.serviceContainer.value
        )

}
