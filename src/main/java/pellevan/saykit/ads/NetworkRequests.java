package pellevan.saykit.ads;

import java.util.concurrent.TimeUnit;

import kotlin.time.Duration;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import pellevan.saykit.util.NetworkError;
import pellevan.shared.util.Durations;

/**
 * Makes blocking OkHttp calls. postJson wraps a JSON string as an application/json POST and
 * converts the Duration timeout to seconds, then execute runs the request. A successful response
 * yields the body's source, and any other outcome ends in a thrown exception. It must be called
 * off the main thread because execute blocks.
 */
public final class NetworkRequests {
    public static BufferedSource postJson(
            HttpUrl url,
            long timeoutDuration,
            String json) {
        MediaType jsonMediaType = MediaType.Companion.get("application/json");
        RequestBody body = RequestBody.Companion.create(json, jsonMediaType);
        Request request = (new Request.Builder()).url(url).post(body).build();
        // Truncated to whole seconds: 1500 ms becomes 1 and anything under a second becomes 0,
        // which OkHttp treats as no timeout.
        long timeoutSec = Durations.inWholeSeconds(timeoutDuration);
        return execute(request, timeoutSec);
    }

    public static BufferedSource execute(
            Request request,
            long timeoutSec) {
        try {
            // A new client is built for every request, with the same limit applied to the call,
            // connect, read and write phases.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(timeoutSec, TimeUnit.SECONDS)
                    .connectTimeout(timeoutSec, TimeUnit.SECONDS)
                    .readTimeout(timeoutSec, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSec, TimeUnit.SECONDS)
                    .build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null) {
                    throw new NetworkError("Response body is null");
                }
                // The source is returned without closing the response, so the caller must close it
                // when done.
                return body.source();
            }
            try {
                // Failed responses are closed before throwing. A failure to close is ignored so
                // that the status error below still surfaces.
                response.close();
            } catch (Throwable ignored) {
            }

            int code = response.code();
            String message = response.message();
            throw new NetworkError("code=" + code + ", message=" + message);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
