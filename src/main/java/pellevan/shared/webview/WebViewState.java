/*
 * Common contract for the loading, loaded and failed states: each exposes its web view and can
 * destroy it.
 */
package pellevan.shared.webview;

import android.webkit.WebView;

public interface WebViewState {
    void destroy();

    WebView getWebView();
}
