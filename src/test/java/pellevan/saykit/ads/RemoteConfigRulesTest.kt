/*
 * Tests the remote config loader in three parts: its binary block format, the choice between
 * request versions 1 and 2, and a manual reload. blocks() builds the format as a 4-byte block
 * count, then for each block a 4-byte compression id, a 4-byte length and the bytes. Here 1 marks
 * gzip and 2 brotli. The network tests set SERVERS_PROPERTY to a MockWebServer and read the "v"
 * field of each request body to see which version was asked for.
 */
package pellevan.saykit.ads

import com.unity3d.player.UnityPlayer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.runBlocking
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitRemoteConfigUpdatedCallback
import pellevan.shared.util.SERVERS_PROPERTY

@RunWith(RobolectricTestRunner::class)
class RemoteConfigRulesTest {
    // {"ads_settings":{"maxsdk_key":"brotli-key"}} compressed with brotli.
    private val brotliBlock = Base64.getDecoder().decode("IawABHsiYWRzX3NldHRpbmdzIjp7Im1heHNka19rZXkiOiJicm90bGkta2V5In19Aw==")

    private fun gzip(text: String): ByteArray =
        ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(text.toByteArray()) } }.toByteArray()

    private fun blocks(vararg blocks: Pair<Int, ByteArray>): ByteArray {
        // Size is 4 for the count plus 8 header bytes and the content for each block; one 20-byte
        // block takes 32 bytes. ByteBuffer writes big-endian.
        val buffer = ByteBuffer.allocate(4 + blocks.sumOf { 8 + it.second.size }).putInt(blocks.size)
        for ((compression, content) in blocks) buffer.putInt(compression).putInt(content.size).put(content)
        return buffer.array()
    }

    @Test
    fun gzipAndBrotliBlocksAreReadIntoOneConfig() {
        val config = RemoteConfig()
        // Both blocks are read into the same config, each filling its own fields. The result is
        // the number of blocks read, 2.
        val count = RemoteConfigManager.deserializeConfigBlocks(
            blocks(1 to gzip("""{"runtime": {"segment": 3}}"""), 2 to brotliBlock), config,
        )
        assertEquals(2, count)
        assertEquals(3, config.runtime.segment)
        assertEquals("brotli-key", config.ads_settings.maxsdk_key)
    }

    @Test
    fun aTruncatedBodyOrAnUnknownCompressionFailsTheParse() {
        val block = gzip("{}")
        val whole = blocks(1 to block)
        // Three cuts: 3 bytes ends inside the count. 9 bytes (4 + 4 + 1) ends inside the first
        // length field. The last cut drops one content byte. Each must throw IOException.
        assertThrows(IOException::class.java) { RemoteConfigManager.deserializeConfigBlocks(whole.copyOf(3), RemoteConfig()) }
        assertThrows(IOException::class.java) { RemoteConfigManager.deserializeConfigBlocks(whole.copyOf(9), RemoteConfig()) }
        assertThrows(IOException::class.java) { RemoteConfigManager.deserializeConfigBlocks(whole.copyOf(whole.size - 1), RemoteConfig()) }
        // An unknown compression id throws IllegalArgumentException, not IOException.
        assertThrows(IllegalArgumentException::class.java) { RemoteConfigManager.deserializeConfigBlocks(blocks(9 to block), RemoteConfig()) }
    }

    @Test
    fun v2IsAskedForOnlyWithAHashAndABadBodyKeepsTheConfig() {
        val server = MockWebServer()
        server.start()
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        UnityPlayer.currentActivity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        SayKitManager.config = SayKitConfig().apply { appKey = "k" }

        // With no hash yet, the request asks for version 1, and the answer's hash h1 is kept.
        server.enqueue(MockResponse().setBody("""{"runtime": {"hash": "h1"}}"""))
        RemoteConfigManager.refreshConfig()
        assertEquals("v=1", version(server))
        assertEquals("h1", RemoteConfigManager.config.runtime.hash)

        val kept = RemoteConfigManager.config
        // Once a hash is known, version 2 is asked for. A body cut to 10 bytes fails to parse, and
        // the very same config object stays.
        server.enqueue(MockResponse().setBody(Buffer().write(blocks(1 to gzip("""{"runtime": {"segment": 5}}""")).copyOf(10))))
        RemoteConfigManager.refreshConfig()
        assertEquals("v=2", version(server))
        assertSame(kept, RemoteConfigManager.config)

        // A whole v2 block is applied, segment becomes 5, and its disable_rc_v2 makes the next
        // request ask for version 1 again.
        server.enqueue(MockResponse().setBody(Buffer().write(blocks(1 to gzip("""{"runtime": {"segment": 5, "disable_rc_v2": 1}}""")))))
        RemoteConfigManager.refreshConfig()
        assertEquals("v=2", version(server))
        assertEquals(5, RemoteConfigManager.config.runtime.segment)

        server.enqueue(MockResponse().setBody("{}"))
        RemoteConfigManager.refreshConfig()
        assertEquals("v=1", version(server))
        System.clearProperty(SERVERS_PROPERTY)
        server.shutdown()
    }

    @Test
    fun aManualReloadRefreshesTheConfigOnlyWhenTheServerAsks() {
        val server = MockWebServer()
        server.start()
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        UnityPlayer.currentActivity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        SayKitManager.config = SayKitConfig().apply { appKey = "k" }
        var updates = 0
        RemoteConfigManager.updatedCallback = SayKitRemoteConfigUpdatedCallback { updates++ }

        server.enqueue(MockResponse().setBody("""{"reloadConfig": 0}"""))
        // The reload posts its source to /live/migrate. reloadConfig 0 means no refresh follows
        // and the callback stays silent.
        runBlocking { ManualConfigReload("menu").reload() }
        val migrate = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertTrue(migrate.path!!.startsWith("/live/migrate?idfa="))
        assertEquals("""{"source": "menu"}""", migrate.body.readUtf8())
        assertEquals(0, updates)

        // reloadConfig 1 makes a refresh follow, which takes the second queued answer and fires
        // the callback once.
        server.enqueue(MockResponse().setBody("""{"reloadConfig": 1}"""))
        server.enqueue(MockResponse().setBody("""{"runtime": {"segment": 7}}"""))
        runBlocking { ManualConfigReload("menu").reload() }
        assertEquals(7, RemoteConfigManager.config.runtime.segment)
        assertEquals(1, updates)
        System.clearProperty(SERVERS_PROPERTY)
        server.shutdown()
    }

    private fun version(server: MockWebServer): String {
        // Waits up to 5 seconds for the request; if none comes, !! fails the test.
        val body = server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()
        return "v=" + com.google.gson.JsonParser.parseString(body).asJsonObject["v"].asInt
    }
}
