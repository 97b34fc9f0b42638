/*
 * Each call to invoke returns a new BidTokenGenerator built from the held dependency container,
 * typed as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.BidTokenGenerator

internal class BidTokenGeneratorFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return BidTokenGenerator(dependencies)
    }
}
