/*
 * In-progress load state that holds its web view. destroy hands teardown to WebViewCleaner.
 */
package pellevan.shared.webview;

import android.webkit.WebView;

public final class WebViewLoading implements WebViewState {
    public final WebView webView;

    public WebViewLoading(WebView webView) {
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
        // Equality ignores the web view, so any two WebViewLoading instances are equal. hashCode
        // stays consistent with this by returning the class hash.
        if (obj instanceof WebViewLoading) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return WebViewLoading.class.hashCode();
    }
}
