package pellevan.shared.webview

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import pellevan.shared.R

/**
 * The Say catalogue's screen (layout sg_catalogue): a full-screen dialog over the game, its web
 * view showing the page at [url], the progress while it loads and the reload button where it
 * failed. The page calls "Android" (WebAppInterface); [onEvent] hears the page's actions, with
 * the app's id where it opened the store.
 */
class CatalogueScreen(
    private val activity: Activity,
    private val url: String,
    cache: Boolean,
    private val onEvent: (String, String?) -> Unit,
) {
    /**
     * The content view is set here, before any findViewById, so the lookups below find their views
     * instead of failing their `!!`.
     */
    private val dialog = Dialog(activity, R.style.sg_catalogue).apply { setContentView(R.layout.sg_catalogue) }
    private val progress = dialog.findViewById<View>(R.id.sg_progress)!!
    private val errorContainer = dialog.findViewById<View>(R.id.sg_error_container)!!
    private val webView = WebView(activity)
    /**
     * Always holds the latest state, so dismissing destroys whatever that state holds.
     */
    private var state: WebViewState = WebViewLoading(webView)
    /**
     * Every screen shares the dispatcher, so states are filtered by web view identity. Another
     * screen's web view never renders here.
     */
    private val listener = { next: WebViewState -> if (next.webView === webView) render(next) }

    init {
        // The page's "Android" calls need JavaScript.
        webView.settings.javaScriptEnabled = true
        // Without cache, every load of the page goes to the network.
        webView.settings.cacheMode = if (cache) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
        // The client reports each state through WebViewStateDispatcher, which this screen's
        // listener hears.
        webView.webViewClient = StateWebViewClient(webView)
        // The name must match the object the page calls, "Android".
        webView.addJavascriptInterface(WebAppInterface(CloseHandler(this), OpenStoreHandler(this)), "Android")
        dialog.findViewById<ViewGroup>(R.id.sg_web_view_container)!!.addView(webView)
        dialog.findViewById<View>(R.id.sg_close_button)!!.setOnClickListener { close() }
        // A reload reports a loading state, and render() then hides the error.
        dialog.findViewById<View>(R.id.sg_reload_button)!!.setOnClickListener { webView.loadUrl(url) }
        // However it closes (the page, the close button, back), the web view goes with it.
        dialog.setOnDismissListener {
            // The listener is removed before the state is destroyed, so no later state renders
            // into this screen.
            WebViewStateDispatcher.remove(listener)
            state.destroy()
            onEvent("say_catalogue_close", null)
        }
        // Registered last, once every view the listener touches exists.
        WebViewStateDispatcher.add(listener)
    }

    fun show() {
        dialog.show()
        // Loads after the dialog shows, so the progress view is on screen while the page loads.
        webView.loadUrl(url)
    }

    /** The page's calls come on the bridge's thread: both run on the main thread. */
    fun close() = activity.runOnUiThread { dialog.dismiss() }

    fun openStore(id: String) = activity.runOnUiThread {
        // Reported before either store is started.
        onEvent("say_catalogue_open_store", id)
        try {
            // Opens the store app; where no app handles "market:", the store's web page opens
            // instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }

    /** A failed page still finishes loading: only the next load clears the error. */
    private fun render(state: WebViewState) {
        this.state = state
        // The progress shows only while loading.
        progress.visibility = if (state is WebViewLoading) View.VISIBLE else View.GONE
        if (state !is WebViewLoaded) {
            errorContainer.visibility = if (state is WebViewFailed) View.VISIBLE else View.GONE
        }
    }
}
