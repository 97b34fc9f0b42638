/*
 * Each call to invoke returns a new WebViewController built from the held dependency container,
 * typed as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.WebViewController

internal class WebViewControllerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return WebViewController(dependencies)
    }
}
