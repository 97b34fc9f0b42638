/*
 * Singleton factory that returns a new argument-free AssetParser, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.saypromo.core.AssetParser

internal object AssetParserFactory : () -> Any {
    override fun invoke(): Any {
        return AssetParser()
    }
}
