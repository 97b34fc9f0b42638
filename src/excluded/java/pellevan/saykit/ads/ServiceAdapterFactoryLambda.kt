/*
 * A factory that wraps ServiceLocator's current baseService in a new ServiceAdapter on every call,
 * shared through one companion instance.
 */
package pellevan.saykit.ads

internal class ServiceAdapterFactoryLambda : () -> Any {
    override operator fun invoke(): Any {
        return ServiceAdapter(ServiceLocator.baseService.value)
    }

    companion object {
        val instance = ServiceAdapterFactoryLambda()
    }
}
