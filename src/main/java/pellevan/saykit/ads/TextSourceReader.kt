@file:JvmName("TextSourceReader")

package pellevan.saykit.ads

import okio.Buffer
import okio.BufferedSource
import okio.Source
import okio.buffer

import pellevan.shared.util.checkIsActive

fun readText(source: Source): String =
    source.buffer().use { it.readString(Charsets.UTF_8) }

/**
 * Reads the whole source as UTF-8 in 8 KiB chunks, checking for cancellation around each read, and
 * closes the source.
 */
suspend fun BufferedSource.readTextSuspending(): String =
    use {
        Buffer().use { buffer ->
            while (true) {
                checkIsActive()
                val bytesRead = read(buffer, 8 * 1024L)
                if (bytesRead <= 0) break
                checkIsActive()
            }
            // Decoded once the whole text is in, so a multi-byte character split across chunks
            // stays whole.
            buffer.readString(Charsets.UTF_8)
        }
    }
