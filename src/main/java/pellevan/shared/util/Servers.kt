@file:JvmName("Servers")

package pellevan.shared.util

/** The system property that points every server the code names at another host. */
const val SERVERS_PROPERTY = "pellevan.servers"

/**
 * The address to use for a server address named in the code: with [SERVERS_PROPERTY] set (as
 * "http://127.0.0.1:8080"), the same path on that host; unset, the code's address.
 */
fun serverUrl(url: String): String {
    // Read on every call, so a test can set or clear the property between tests. Unset, the
    // address is returned unchanged.
    val host = System.getProperty(SERVERS_PROPERTY) ?: return url
    return host.trimEnd('/') + url.replaceFirst(Regex("^[a-z]+://[^/]*"), "")
}
