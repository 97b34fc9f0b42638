/*
 * Calls a caller-supplied product callback with the product id. Anything the callback throws is
 * caught, so the failure is logged, sent to analytics as sk_exception with productName, and
 * recorded by the crash reporter instead of propagating.
 */
package pellevan.saykit.ads

import pellevan.saykit.SayKitInAppProductCallback

internal class InAppProductInvokeLambda(
        private val callback: SayKitInAppProductCallback,
        private val productId: String,
        private val productName: String
) {
    operator fun invoke() {
        try {
            callback.invoke(productId)
        } catch (e: Throwable) {
            ServiceLocator.logger.value.logError(productName, e)
            EventLogger.log(ServiceLocator.analytics.value, "sk_exception", param = productName, extra = e.message)
            ServiceLocator.crashReporter.value.recordException(e)
        }
    }
}
