package pellevan.saypromo

import pellevan.saypromo.core.LinkOpener

/**
 * Each invoke builds a new LinkOpener on the shared dependencies and returns it as Any to callers.
 */
internal class LinkOpenerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return LinkOpener(dependencies)
    }
}
