/*
 * Builds a new ForwardingContext on each call, passing it the container held by ServiceLocator2.
 */
package pellevan.saykit.ads

internal class ForwardingContextProvider : () -> Any {
    companion object {
        val instance = ForwardingContextProvider()
    }

    override operator fun invoke(): Any {
        return ForwardingContext(ServiceLocator2.container.value)
    }
}
