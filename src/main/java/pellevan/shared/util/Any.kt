/*
 * Exposes toString as the property asString on any non-null value.
 */
package pellevan.shared.util

val Any.asString: String get() = toString()
