/*
 * Passes a result string straight to the live server request callback.
 */
package pellevan.saykit.ads

import pellevan.saykit.SayKitRequestLiveServerCallback

internal fun callbackInvokeLambda(callback: SayKitRequestLiveServerCallback, result: String) {
    callback.invoke(result)
}
