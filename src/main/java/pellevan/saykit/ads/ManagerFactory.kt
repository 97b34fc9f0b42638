/*
 * Builds a new ManagerState from the service locator's container on each call.
 */
package pellevan.saykit.ads

internal object ManagerFactory : () -> ManagerState {
    override fun invoke(): ManagerState =
        ManagerState(
            ServiceLocator.serviceContainer.value
        )

}
