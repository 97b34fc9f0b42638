/*
 * A no-argument factory that builds a new DefaultService on every call, shared through one
 * companion instance.
 */
package pellevan.saykit.ads

internal class DefaultFactoryLambda : () -> Any {
    override operator fun invoke(): Any {
        return DefaultService()
    }

    companion object {
        val instance = DefaultFactoryLambda()
    }
}
