/*
 * Batches queued live-server requests into one JSON POST, then hands each response back to the
 * callback of the queued request with the same path. drainQueue is guarded by flushing and keeps
 * calling sendRequests, at least one timeout apart, while the queue is non-empty. Network, parse
 * and callback failures become null or onError calls rather than exceptions, and all are reported
 * through reportException. scheduleSend starts this loop on the executor context.
 */
package pellevan.saykit.ads

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.saykit.util.NetworkError
import pellevan.shared.util.serverUrl
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LiveRequestsManager(
    val delegate: ServiceContainer
) : CoreServices by delegate {

    /**
     * Each sendRequests call empties this list, so entries added while a batch is in flight wait
     * for the next batch.
     */
    val pendingRequests = mutableListOf<PendingLiveRequest>()

    /**
     * Set for the whole drainQueue run, so a second call returns at once instead of starting a
     * parallel send loop.
     */
    var flushing = false

    suspend fun sendRequests() {
        // The list is copied and cleared before the suspending post below, so the batch is fixed
        // and requests queued meanwhile go out in drainQueue's next round.
        val toSend = pendingRequests.toMutableList()
        pendingRequests.clear()

        val cfg = SayKitManager.config
        val data = JsonObject()
        data.addProperty("app_key", cfg.appKey)
        data.addProperty("device_name", systemInfoProvider2.deviceName)
        data.addProperty("idfa", advertisingIdLoader.advertisingId)
        data.addProperty("idfv", adsInfo.deviceId)
        data.addProperty(
            "install_ts",
            (storage as SayKitPreferences).firstStartTimestamp.inWholeSeconds
        )
        data.addProperty("saykit", SayKitVersion.code)
        data.addProperty("segment", coroutineScopeProvider2.config.runtime.getSegment())
        data.addProperty("ts", currentDuration.value.inWholeSeconds)
        data.addProperty("v", 1)
        data.addProperty("version", appInfo.version.name)

        val requests = JsonArray()
        for (r in toSend) {
            val req = JsonObject()
            req.addProperty("request", r.path)
            // A request with a null body gets no data key at all.
            r.body?.let { req.add("data", it) }
            requests.add(req)
        }
        data.add("requests", requests)

        val json = data.toString()
        analytics.trackEvent("sk_live_request", json)

        val url = HttpUrl.Builder()
            .scheme("https")
            .host("live.api-host.example")
            .addPathSegment("live")
            .addPathSegment("request")
            .build().toString().let { serverUrl(it).toHttpUrl() }

        // postJson returns null on any failure, including cancellation, and then every request in
        // toSend is failed by the loop at the end.
        val result = url.postJson(json)
        if (result != null) {
            analytics.trackEvent("sk_live_response", result)
            val mappedResponses = mutableMapOf<String, String>()
            try {
                val element = JsonParser.parseString(result)
                val root = element.asJsonObject
                val respArray = root["responses"].asJsonArray
                for (el in respArray) {
                    val entry = el.asJsonObject
                    val req = entry["request"].asString
                    // toString keeps the response as raw JSON text: an object {"a":1} is passed on
                    // as that text, and a string value keeps its quotes.
                    val resp = entry["response"].toString()
                    // If the response repeats a request path, only the last response for it is
                    // kept.
                    mappedResponses[req] = resp
                }
            } catch (e: Throwable) {
                // If parsing fails part-way, entries mapped before the failure are still
                // delivered, and the rest of the batch fails below.
                reportException("[LiveRequestsManager][deserializeResponse] json=$result", e)
            }

            for ((path, response) in mappedResponses) {
                val idx = toSend.indexOfFirst { it.path == path }
                // A response path with no queued request is skipped; a duplicate path resolves only
                // the first request with that path.
                if (idx < 0) continue
                // Removing the request here keeps it out of the failure loop.
                val pending = toSend.removeAt(idx)
                pending.callback.onSuccess(response)
            }
        }

        // Requests without a matching response are reported as failed
        for (pending in toSend) {
            pending.callback.onError()
        }
    }

    /**
     * Runs the download on the default dispatcher; cancellation yields null without a report, and
     * any other error is reported and yields null.
     */
    suspend fun HttpUrl.postJson(json: String): String? =
        try {
            withContext(coroutineContexts.defaultDispatcher) {
                DownloadSourceAction(this@LiveRequestsManager, this@postJson, json)()
            }
        } catch (e: CancellationException) {
            null
        } catch (e: Throwable) {
            reportException("[LiveRequestsManager][makePostRequest] url=$this, json=$json", e)
            null
        }

    suspend fun SayKitRequestLiveServerCallback.onSuccess(json: String) {
        try {
            withContext(coroutineContexts.defaultDispatcher) {
                callbackInvokeLambda(this@onSuccess, json)
            }
        } catch (e: Throwable) {
            reportException("[LiveRequestsManager][onSuccess] json=$json", e)
        }
    }

    suspend fun SayKitRequestLiveServerCallback.onError() {
        try {
            withContext(coroutineContexts.defaultDispatcher) {
                this@onError.onFailure()
            }
        } catch (e: Throwable) {
            reportException("[LiveRequestsManager][onError]", e)
        }
    }

    fun reportException(message: String?, error: Throwable) {
        analytics.trackEvent("sk_exception", message, error.message)
        if (error is NetworkError) {
            crashReporter.recordException(error)
        }
    }

    // Sends queued requests in batches, waiting so that batches start at least one timeout apart
    suspend fun drainQueue() {
        if (flushing) return
        flushing = true

        if (pendingRequests.size <= 0) {
            flushing = false
            return
        }

        var start = currentDuration.value
        sendRequests()
        while (true) {
            // Example: with a 1000 ms timeout and a batch that took 300 ms, the loop waits 700 ms;
            // a batch that took over 1000 ms gives a non-positive wait, so no delay.
            val elapsed = timeDiffer.getDiff(start)
            val wait = TimeoutDefaults.getTimeout() - elapsed
            if (wait > 0.milliseconds) {
                delay(wait)
            }
            // The queue is checked only after the wait, so requests that arrive during it are sent
            // together in one batch.
            if (pendingRequests.size <= 0) break
            start = currentDuration.value
            sendRequests()
        }

        flushing = false
    }

    /** Tells the game's [callback] that its request failed. */
    suspend fun notifyError(callback: SayKitRequestLiveServerCallback) = callback.onError()

    /** Sends the queue on the logic thread, where requests are queued too. */
    fun scheduleSend() {
        delegate.scope.launch(coroutineContexts.executor.value) { drainQueue() }
    }
}
