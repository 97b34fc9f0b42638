/*
 * WebViewClient for a PlayableWebView. It blocks navigation, and once a page finishes it marks the
 * view loaded, applies dark mode, device name, locale and readiness, then refreshes visibility.
 * Load errors go to the host's error listener as SayPromoThrowable.Web.
 */
package pellevan.saypromo.ad;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pellevan.saypromo.SayPromoThrowable;

public final class SayPromoWebViewClient extends WebViewClient {
  public final PlayableWebView host;
  public final DeviceInfo deviceInfo;

  public SayPromoWebViewClient(PlayableWebView host, DeviceInfo deviceInfo) {
    this.host = host;
    this.deviceInfo = deviceInfo;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(
          WebView view,
          WebResourceRequest request
  ) {
    // Returning true stops the WebView from loading any URL the page navigates to, so links never
    // replace the current content.
    return true;
  }

  @Override
  public final void onPageFinished(
          WebView view,
          String url
  ) {
    host.setLoaded(true);
    PlayableWebViewKt.applyDarkMode(host);
    PlayableWebViewKt.applyDeviceName(host, deviceInfo);
    PlayableWebViewKt.applyLocale(host);
    PlayableWebViewKt.applyReady(host);
    host.updateVisibility();
  }

  @Override
  public final void onReceivedError(
          WebView view,
          int errorCode,
          String description,
          String failingUrl
  ) {
    String message = "onReceivedError: code=" + errorCode + ", description=" + description + ", url=" + failingUrl;
    SayPromoThrowable.Web exception = new SayPromoThrowable.Web(message);

    // Errors are dropped when the host has no error listener.
    ErrorListener listener = host.getErrorListener();
    if (listener != null) {
      listener.onError(exception);
    }
  }
}
