package pellevan.saypromo.ad

import android.webkit.WebChromeClient
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.widget.SayPromoWebPlayerView

/** Hears a player's failure. */
fun interface ErrorListener {
    fun onError(error: SayPromoThrowable)
}

/** What the video player reports: a tap (at 0..1 of the view's width and height), ready, its end, a failure. */
interface VideoPlayerCallback : ErrorListener {
    /**
     * A tap on the video reports as a click with place "video".
     */
    fun onClick(x: Float, y: Float)
    fun onReady(duration: Long, position: Long)
    fun onComplete()
}

/** What a playable page asks for through its bridge (WebBridge). */
interface WebPlayerCallback {
    fun onClick(x: Float, y: Float)
    /**
     * extra may be null; the ad screen sends it as an empty string.
     */
    fun onEvent(event: String, extra: String?)
    fun onClose()
    fun onOpenUrl(url: String)
}

/** The playable page's chrome client: the WebView's defaults. */
internal class ChromeClient(view: PlayableWebView) : WebChromeClient()

// The bridge's handlers: the page calls on a WebView thread, so each call is handed to the page's
// listener on the main thread.

private fun PlayableWebView.callPage(call: WebPlayerCallback.() -> Unit) = post { (this as SayPromoWebPlayerView).listener?.call() }

/**
 * Each handler posts to the view's thread. The listener is read when the post runs, and a call
 * made while no listener is set is dropped. The view must be a SayPromoWebPlayerView, or the cast
 * in callPage throws.
 */
internal class ClickHandler(private val view: PlayableWebView) : (Float, Float) -> Unit {
    override fun invoke(x: Float, y: Float) { view.callPage { onClick(x, y) } }
}

internal class CloseHandler(private val view: PlayableWebView) : () -> Unit {
    override fun invoke() { view.callPage { onClose() } }
}

internal class EventHandler(private val view: PlayableWebView) : (String, String?) -> Unit {
    override fun invoke(event: String, extra: String?) { view.callPage { onEvent(event, extra) } }
}

internal class OpenUrlHandler(private val view: PlayableWebView) : (String) -> Unit {
    override fun invoke(url: String) { view.callPage { onOpenUrl(url) } }
}
