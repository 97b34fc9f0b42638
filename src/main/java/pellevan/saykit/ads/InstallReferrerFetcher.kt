/*
 * Reads the Play install referrer as a suspending call. It opens a client connection, suspends
 * until the connection listener supplies a response code, and maps that code to one of the
 * InstallReferrerResult types. Only an OK code leads to reading the referrer details.
 */
package pellevan.saykit.ads

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import pellevan.shared.util.trimOrNullIfBlank

class InstallReferrerFetcher(
    private val delegate: ServiceContainer
):
    ContextHolder by delegate
{

    suspend fun fetchInstallReferrer(): InstallReferrerResult {
        // A fresh client is built on each call, so connections are never shared between calls.
        val client = InstallReferrerClient.newBuilder(context).build()

        // Suspends until the listener resumes with a response code; cancellation of the caller
        // cancels this wait and closes the connection.
        val responseCode = suspendCancellableCoroutine<Int> {
            it.invokeOnCancellation { client.endConnection() }
            client.startConnection(InstallReferrerConnectionListener(it))
        }

        // Each known response code maps to its own result type, so callers can tell why the
        // referrer is unavailable.
        val result = when (responseCode) {
            InstallReferrerResponse.SERVICE_DISCONNECTED -> InstallReferrerServiceDisconnected()
            InstallReferrerResponse.OK -> {
                val details = try {
                    client.installReferrer
                } catch (error: Throwable) {
                    // This early return skips the endConnection call below, so the connection is
                    // closed here instead.
                    return InstallReferrerFailure(error).also { client.endConnection() }
                }

                InstallReferrerSuccess(
                    details.installBeginTimestampSeconds,
                    details.referrerClickTimestampSeconds,
                    details.installReferrer.trimOrNullIfBlank()
                )
            }
            InstallReferrerResponse.SERVICE_UNAVAILABLE -> InstallReferrerServiceUnavailable()
            InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> InstallReferrerFeatureNotSupported()
            InstallReferrerResponse.DEVELOPER_ERROR -> InstallReferrerDeveloperError()
            InstallReferrerResponse.PERMISSION_ERROR -> InstallReferrerPermissionError()
            else -> InstallReferrerUnknownResponse(responseCode)
        }

        // Runs on every path except the failed read above, which closes the connection itself.
        client.endConnection()
        return result
    }

}
