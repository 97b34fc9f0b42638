/*
 * Hashes a string to MD5 text; the factory returns OkioMd5Generator.
 */
package pellevan.shared.common

import pellevan.shared.webview.OkioMd5Generator

interface Md5Generator {
    fun generate(value: String): String
}

fun Md5Generator(): Md5Generator = OkioMd5Generator()
