/*
 * Draws random ids: each of the length characters is picked independently from 62 letters and
 * digits, so length 0 gives an empty string.
 */
package pellevan.shared.common

import kotlin.random.Random

/** Random ids of letters and digits. */
interface IdGenerator {
    fun generate(length: Int): String
}

private const val ID_ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

fun IdGenerator(): IdGenerator = object : IdGenerator {
    override fun generate(length: Int): String =
        buildString(length) { repeat(length) { append(ID_ALPHABET[Random.nextInt(ID_ALPHABET.length)]) } }
}
