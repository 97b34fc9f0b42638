/*
 * Opens the Play Store subscription management page for this app's package and a product id,
 * logging the request first.
 */
package pellevan.saykit.ads

import okhttp3.HttpUrl
import pellevan.saykit.SayKit

internal class GooglePlaySubscriptionsOpener(private val productId: String?) {
    suspend operator fun invoke() {
        SayKit.javaClass
        val service = ServiceLocator.subscriptions.value
        service.services.logger().logDebug("[GooglePlaySubscriptions][open] productId=$productId")
        // A null id is logged and then ignored, so no page opens.
        if (productId == null) {
            return
        }
        // HttpUrl encodes both query values, so an id containing spaces or "&" stays a single sku
        // parameter.
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("play.google.com")
            .addPathSegment("store")
            .addPathSegment("account")
            .addPathSegment("subscriptions")
            .addQueryParameter("package", service.services.appInfo.packageName)
            .addQueryParameter("sku", productId)
            .build()
            .toString()

        service.services.urlOpener().open(url)
    }
}
