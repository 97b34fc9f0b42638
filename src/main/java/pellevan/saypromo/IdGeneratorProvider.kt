/*
 * Singleton provider that returns a new argument-free IdGenerator, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.shared.common.IdGenerator

internal object IdGeneratorProvider : () -> Any {
    override fun invoke(): Any {
        return IdGenerator()
    }
}
