/*
 * Exposes click, close, event and open-URL calls to page JavaScript through @JavascriptInterface
 * methods. Each method forwards its arguments to the matching Kotlin function supplied at
 * construction. Bridge methods are invoked on the WebView's background bridge thread, not the UI
 * thread.
 */
package pellevan.saypromo.ad;

import android.webkit.JavascriptInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WebBridge {
    public final Function2 onClickCallback;
    public final Function0 onCloseCallback;
    public final Function2 onEventCallback;
    public final Function1 onOpenUrlCallback;

    public WebBridge(
        ClickHandler onClickCallback,
        CloseHandler onCloseCallback,
        EventHandler onEventCallback,
        OpenUrlHandler onOpenUrlCallback
    ) {
        this.onClickCallback = onClickCallback;
        this.onCloseCallback = onCloseCallback;
        this.onEventCallback = onEventCallback;
        this.onOpenUrlCallback = onOpenUrlCallback;
    }

    @JavascriptInterface
    public final void onClick(float x, float y) {
        // The coordinates are boxed into Float objects because the generic Function2 takes
        // objects.
        onClickCallback.invoke(Float.valueOf(x), Float.valueOf(y));
    }

    @JavascriptInterface
    public final void onClose() {
        onCloseCallback.invoke();
    }

    @JavascriptInterface
    public final void onEvent(String event) {
        // The one-argument form passes null as the data, so both overloads reach handlers through
        // a single two-argument callback.
        onEventCallback.invoke(event, null);
    }

    @JavascriptInterface
    public final void onEvent(String event, String data) {
        onEventCallback.invoke(event, data);
    }

    @JavascriptInterface
    public final void openUrl(String url) {
        onOpenUrlCallback.invoke(url);
    }
}
