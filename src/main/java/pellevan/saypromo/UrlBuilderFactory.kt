/*
 * Singleton factory that returns a new argument-free UrlBuilder, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.saypromo.core.UrlBuilder

internal object UrlBuilderFactory : () -> Any {
    override fun invoke(): Any {
        return UrlBuilder()
    }
}
