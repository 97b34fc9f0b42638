package pellevan.saykit.ads

import pellevan.shared.common.DateTimeFormatter

/**
 * Each call returns a new DateTimeFormatter, typed only as Any.
 */
object DateTimeFormatterProvider : () -> Any {
    override fun invoke(): Any {
        return DateTimeFormatter()
    }
}
