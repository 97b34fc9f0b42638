/*
 * Singleton factory that returns a new argument-free ViewBuilder, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.saypromo.core.ViewBuilder

internal object ViewBuilderFactory : () -> Any {
    override fun invoke(): Any {
        return ViewBuilder()
    }
}
