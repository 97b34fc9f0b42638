/*
 * Wraps a single Activity reference so it can be passed around as one value.
 */
package pellevan.shared.webview;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
