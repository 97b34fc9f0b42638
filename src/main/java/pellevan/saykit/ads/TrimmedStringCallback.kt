/*
 * Wraps a String? callback and passes each value through trimOrNullIfBlank before invoking it.
 */
package pellevan.saykit.ads

import pellevan.shared.util.trimOrNullIfBlank

internal class TrimmedStringCallback(private val callback: (String?) -> Unit) : (String?) -> Unit {
    override fun invoke(value: String?) {
        callback(value.trimOrNullIfBlank)
    }
}
