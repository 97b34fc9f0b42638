package pellevan.saypromo.core

import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.ad.toMessage

/** Sends SayPromo's requests: the ad requests, the creatives' downloads and the queued tracking URLs. */
class RequestSender(private val dependencies: NetworkDependencies) {
    /**
     * Set once by start, so a second call launches no second loop.
     */
    private val started = AtomicBoolean()

    /** From now on, sends what the request queue holds, each second. */
    fun start() {
        if (!started.compareAndSet(false, true)) return
        dependencies.getCoroutineScope().launch {
            // Runs until the scope is cancelled. The cancellation takes effect at delay.
            while (true) {
                drain()
                delay(1000)
            }
        }
    }

    /** GETs each URL in the request queue once, emptying it; a URL whose request fails is dropped. */
    fun drain() {
        val queue = dependencies.getRequestQueue()
        // Copied and cleared under the queue's lock. URLs added under that lock while these are
        // sent stay queued for the next pass.
        val urls = synchronized(queue) { queue.urls.toList().also { queue.urls.clear() } }
        // runCatching keeps one failed URL from stopping the rest.
        for (url in urls) runCatching { call(Request.Builder().url(url).build()) {} }
    }

    /** POSTs [json] to [url]; the answer's body. */
    fun post(url: HttpUrl, json: String): String =
        call(Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType())).build()) { it.body!!.string() }

    /**
     * Runs [request] and reads its answer; a failure is thrown as what it means for an ad's load: no
     * internet, no fill (204), a server's error answer or a broken transfer.
     */
    fun <T> call(request: Request, read: (Response) -> T): T {
        val response = try {
            dependencies.getOkHttpClient().newCall(request).execute()
        } catch (e: IOException) {
            // An unknown host or a refused connection is NoInternet. A timeout or any other I/O
            // failure is IoServer.
            throw if (e is UnknownHostException || e is ConnectException) SayPromoThrowable.NoInternet(e.toMessage())
            else SayPromoThrowable.IoServer(e.toMessage())
        }
        // use closes the response after read, also when read or the checks throw.
        response.use {
            // 204 counts as isSuccessful, so it has to be checked first.
            if (it.code == 204) throw SayPromoThrowable.NoFill("no fill")
            if (!it.isSuccessful) throw SayPromoThrowable.Server("HTTP ${it.code} from ${request.url}")
            return try {
                read(it)
            } catch (e: IOException) {
                throw SayPromoThrowable.IoServer(e.toMessage())
            }
        }
    }
}
