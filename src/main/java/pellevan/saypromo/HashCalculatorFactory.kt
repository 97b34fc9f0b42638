/*
 * Singleton factory that returns a new argument-free HashCalculator, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.saypromo.core.HashCalculator

internal object HashCalculatorFactory : () -> Any {
    override fun invoke(): Any {
        return HashCalculator()
    }
}
