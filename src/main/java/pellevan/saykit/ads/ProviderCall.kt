package pellevan.saykit.ads

/**
 * Each call creates a new logic dispatcher from the provider.
 */
class ProviderCall(private val provider: LogicDispatchers) : () -> Any {
    override fun invoke(): Any {
        return provider.createLogicDispatcher()
    }
}
