package pellevan.shared.platform

import android.app.Activity
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject
import pellevan.shared.util.serverUrl
import pellevan.shared.webview.CatalogueScreen

/** The Say catalogue: a web page of games, shown over the game at a placement. */
interface CatalogueManager {
    fun setEventCallback(callback: EventCallback)

    fun setShownCallback(callback: ShownCallback)

    /**
     * Shows the catalogue page for [placement] and [params] over [activity], on the main thread;
     * [cache] lets the page come from the web view's cache.
     */
    fun show(activity: Activity, placement: String, params: String, cache: Boolean)

    /** A catalogue event for analytics: its name and its JSON. */
    fun interface EventCallback {
        fun invoke(eventName: String, json: String)
    }

    /** The catalogue showed at the placement. */
    fun interface ShownCallback {
        fun invoke(placement: String)
    }
}

/**
 * The catalogue page's address. The code names none: this is a placeholder, which the servers
 * setting points at another host; the placement and params go in its query.
 */
const val CATALOGUE_URL = "https://catalogue.example/catalogue"

fun CatalogueManager(): CatalogueManager = object : CatalogueManager {
    // Null until set. Events and shows before that reach no callback, and a later set replaces the
    // earlier one.
    private var eventCallback: CatalogueManager.EventCallback? = null
    private var shownCallback: CatalogueManager.ShownCallback? = null

    override fun setEventCallback(callback: CatalogueManager.EventCallback) {
        eventCallback = callback
    }

    override fun setShownCallback(callback: CatalogueManager.ShownCallback) {
        shownCallback = callback
    }

    override fun show(activity: Activity, placement: String, params: String, cache: Boolean) {
        // addQueryParameter encodes each value. For example, params "a=1&b=2" goes out as
        // params=a%3D1%26b%3D2.
        val url = serverUrl(CATALOGUE_URL).toHttpUrl().newBuilder()
            .addQueryParameter("placement", placement).addQueryParameter("params", params).build().toString()
        // Each event names the placement, and the app's id where the page opened the store.
        val onEvent = { name: String, id: String? ->
            eventCallback?.invoke(name, JSONObject().put("placement", placement).putOpt("id", id).toString())
            Unit
        }
        CatalogueScreen(activity, url, cache, onEvent).show()
        // Reported after the screen's show() returns, then the shown callback follows.
        onEvent("say_catalogue_shown", null)
        shownCallback?.invoke(placement)
    }
}
