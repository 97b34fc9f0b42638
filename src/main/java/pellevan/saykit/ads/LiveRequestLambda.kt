/*
 * Checks one live server request and queues it. A blank name, a missing callback, the remote
 * disable flag or data that fails to parse ends the request early. Otherwise the request joins the
 * manager's pending list and a send is scheduled. Failures reach the caller through notifyError,
 * except when there is no callback, where analytics alone records them.
 */
package pellevan.saykit.ads

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.shared.util.trimOrNullIfBlank

internal suspend fun liveRequestLambda(rawRequestName: String?, rawData: String?, requestCallback: SayKitRequestLiveServerCallback?) {
    val manager = SayKit.liveRequestsManager()
    val requestName = rawRequestName.trimOrNullIfBlank()
    val data = rawData.trimOrNullIfBlank()

    if (requestName == null) {
        manager.delegate.analytics().trackEvent(
            eventName = "sk_exception",
            exceptionName = "RequestName is null or empty"
        )
        // Without a name the request is dropped, but a given callback still hears of the failure.
        if (requestCallback != null) {
            manager.notifyError(requestCallback)
        }
        return
    }

    val callback = requestCallback
    if (callback == null) {
        manager.delegate.analytics().trackEvent(
            eventName = "sk_exception",
            exceptionName = "OnRequestResult is null",
            exceptionMessage = requestName
        )
        return
    }

    // A runtime flag can turn off all live requests, and the caller gets an error.
    if (FlagUtils.isEnabled(RemoteConfigManager.config.runtime.disable_live_request)) {
        manager.notifyError(callback)
        return
    }

    // Data that is present but cannot be parsed as JSON fails the request
    val jsonData: JsonElement? = when {
        // Absent data is allowed, and the request is queued with null JSON.
        data == null -> null
        else -> try {
            JsonParser.parseString(data)
        } catch (throwable: Throwable) {
            manager.reportException("[LiveRequestsManager][serializeData] json=$data", throwable)
            null
        } ?: run {
            manager.notifyError(callback)
            return
        }
    }
    manager.pendingRequests.add(PendingLiveRequest(requestName, jsonData, callback))
    // Scheduling comes after the add, so the send finds this request in the pending list.
    manager.scheduleSend()
}
