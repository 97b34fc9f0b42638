/*
 * Singleton factory that returns a new argument-free EncodingHelper, typed as Any, on each call.
 */
package pellevan.saypromo

import pellevan.saypromo.core.EncodingHelper

internal object EncodingHelperFactory : () -> Any {
    override fun invoke(): Any {
        return EncodingHelper()
    }
}
