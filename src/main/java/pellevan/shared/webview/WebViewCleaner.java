/*
 * Tears down a state's web view. The JavaScript bridge named Android is removed first, then
 * loading stops and the view is destroyed.
 */
package pellevan.shared.webview;

public abstract class WebViewCleaner {
    public static void destroy(WebViewState webViewState) {
        webViewState.getWebView().removeJavascriptInterface("Android");
        webViewState.getWebView().stopLoading();
        webViewState.getWebView().destroy();
    }
}
