/*
 * Finished-load state that holds its web view. destroy hands teardown to WebViewCleaner.
 */
package pellevan.shared.webview;

import android.webkit.WebView;

public final class WebViewLoaded implements WebViewState {
    public final WebView webView;

    public WebViewLoaded(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void destroy() {
        WebViewCleaner.destroy(this);
    }

    @Override
    public final WebView getWebView() {
        return this.webView;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality ignores the web view, so any two WebViewLoaded instances are equal. hashCode
        // stays consistent with this by returning the class hash.
        if (obj instanceof WebViewLoaded) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return WebViewLoaded.class.hashCode();
    }
}
