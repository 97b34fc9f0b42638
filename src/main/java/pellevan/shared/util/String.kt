/*
 * Null-tolerant string helpers; trimOrNullIfBlank turns null, empty and whitespace-only text into
 * null, and returns other text trimmed.
 */
package pellevan.shared.util

fun emptyString(): String = ""

fun String?.trimOrNullIfBlank(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

val String?.trimOrNullIfBlank: String? get() = trimOrNullIfBlank()

val String?.orEmpty: String get() = this ?: emptyString()

fun CharSequence?.isEmpty(): Boolean = this == null || length == 0
