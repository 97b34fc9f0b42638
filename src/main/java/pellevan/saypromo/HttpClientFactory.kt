package pellevan.saypromo

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

internal class HttpClientFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    /**
     * Example: a stalled read never fails by itself, but the whole call is cancelled once 40
     * seconds have passed.
     */
    override fun invoke(): Any {
        // Zero disables the connect/read/write limits; only the whole call is bounded.
        return OkHttpClient.Builder()
            .callTimeout(40, TimeUnit.SECONDS)
            .connectTimeout(0, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .writeTimeout(0, TimeUnit.SECONDS)
            .build()
    }
}
