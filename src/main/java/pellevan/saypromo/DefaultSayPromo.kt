/*
 * Builds the public SayPromo entry point on the app's shared container. Constructing
 * DefaultSayPromo starts the request sender, and token requests run on the container's coroutine
 * scope and report back to the callback. Each createAd call makes a new ad whose session starts in
 * EmptyState with a fresh generated id.
 */
package pellevan.saypromo

import android.content.Context
import kotlinx.coroutines.launch
import pellevan.saypromo.ad.DefaultAdSession
import pellevan.saypromo.ad.EmptyState
import pellevan.saypromo.ad.toMessage

/** The app's SayPromo container (ContainerHolder's). */
fun sayPromoContainer(context: Context): DependencyContainer = ContainerHolder.getInstance(context)

/** SayPromo on the app's container. */
fun SayPromo(context: Context): SayPromo = DefaultSayPromo(sayPromoContainer(context))

internal class DefaultSayPromo(private val container: DependencyContainer) : SayPromo {
    init {
        // The tracking URLs that the ads queue go out from now on.
        container.getRequestSender().start()
    }

    override fun generateToken(callback: SayPromoTokenCallback) {
        container.getCoroutineScope().launch {
            // Any exception from generate goes to onError as its message, or as the exception's
            // class name when it has no message.
            runCatching { container.getBidTokenGenerator().generate() }
                .onSuccess { callback.onSuccess(it) }
                .onFailure { callback.onError(it.toMessage()) }
        }
    }

    override fun createAd(placeId: String): SayPromoAd = newAd(placeId, null)

    override fun createAd(placeId: String, bidResponse: String): SayPromoAd = newAd(placeId, bidResponse)

    private fun newAd(placeId: String, key: String?) =
        SayPromoAd(DefaultAdSession(EmptyState(key, container.idGenerator.generate(16), placeId), container))
}
