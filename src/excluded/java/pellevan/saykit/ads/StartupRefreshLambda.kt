/*
 * Calls refresh on the refresher held by ServiceLocator from a suspending invoke.
 */
package pellevan.saykit.ads

internal class StartupRefreshLambda {
    suspend operator fun invoke() {
        ServiceLocator.refresher.value.refresh()
    }
}
