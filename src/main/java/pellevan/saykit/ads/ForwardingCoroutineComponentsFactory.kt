/*
 * Each invocation wraps the service locator's current container in a new
 * ForwardingCoroutineComponents.
 */
package pellevan.saykit.ads

internal object ForwardingCoroutineComponentsFactory: Function0<ForwardingCoroutineComponents> {

    override fun invoke(): ForwardingCoroutineComponents {
        val delegate = ServiceLocator.serviceContainer.value

        return ForwardingCoroutineComponents(delegate)
    }
}
