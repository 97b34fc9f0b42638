/*
 * Exposes two methods to page JavaScript through @JavascriptInterface. Each forwards to a callback
 * supplied at construction: one closes, the other opens a store entry by its id.
 */
package pellevan.shared.webview;

import android.webkit.JavascriptInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WebAppInterface {
    public final Function0 onClose;
    public final Function1 onOpenStore;

    public WebAppInterface(CloseHandler onClose, OpenStoreHandler onOpenStore) {
        this.onClose = onClose;
        this.onOpenStore = onOpenStore;
    }

    @JavascriptInterface
    public final void onClose() {
        this.onClose.invoke();
    }

    @JavascriptInterface
    public final void onOpenStore(String id) {
        this.onOpenStore.invoke(id);
    }
}
