package pellevan.shared.webview

import java.util.concurrent.CopyOnWriteArrayList

/** Hands each web view state that StateWebViewClient reports to the screens that listen, at once. */
object WebViewStateDispatcher {
    /**
     * Copy-on-write, so a listener may remove itself during dispatch, as CatalogueScreen does on
     * dismiss, without breaking the loop.
     */
    private val listeners = CopyOnWriteArrayList<(WebViewState) -> Unit>()

    fun add(listener: (WebViewState) -> Unit) = listeners.add(listener)

    /**
     * Matches by identity, so the same lambda instance that was added must be passed.
     */
    fun remove(listener: (WebViewState) -> Unit) = listeners.remove(listener)

    @JvmStatic
    fun dispatch(state: WebViewState) = listeners.forEach { it(state) }
}
