package pellevan.saypromo

import pellevan.saypromo.core.ResponseParser

/**
 * Singleton factory that returns a new argument-free ResponseParser, typed as Any, on each call.
 */
internal object ResponseParserFactory : () -> Any {
    override fun invoke(): Any {
        return ResponseParser()
    }
}
