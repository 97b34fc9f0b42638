/*
 * Turns WebView page callbacks into state objects sent to WebViewStateDispatcher. A page start
 * becomes WebViewLoading, a finish becomes WebViewLoaded, and either error callback becomes
 * WebViewFailed.
 */
package pellevan.shared.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Reports page loading, loaded and error states of the wrapped web view. */
public final class StateWebViewClient extends WebViewClient {
    public final WebView webView;

    public StateWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Each dispatched state carries the web view given to the constructor, not the view
        // argument of the callback.
        WebViewStateDispatcher.dispatch(new WebViewLoaded(this.webView));
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebViewStateDispatcher.dispatch(new WebViewLoading(this.webView));
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older callback and the request-based one below both report failure. The
        // request-based one can also fire for sub-resources, so a failing image may dispatch
        // WebViewFailed, and a later page finish may still dispatch WebViewLoaded.
        WebViewStateDispatcher.dispatch(new WebViewFailed(this.webView));
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebViewStateDispatcher.dispatch(new WebViewFailed(this.webView));
    }
}
