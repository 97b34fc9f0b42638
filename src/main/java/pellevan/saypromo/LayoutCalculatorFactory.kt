/*
 * Singleton factory that returns a new argument-free LayoutCalculator, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.saypromo.core.LayoutCalculator

internal object LayoutCalculatorFactory : () -> Any {
    override fun invoke(): Any {
        return LayoutCalculator()
    }
}
