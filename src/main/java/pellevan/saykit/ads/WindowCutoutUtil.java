/*
 * Sets the window's display-cutout layout mode by API level: ALWAYS on Android 11 (R) and later,
 * SHORT_EDGES on Android 9 and 10, and nothing on older versions.
 */
package pellevan.saykit.ads;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public abstract class WindowCutoutUtil {
    public static final void applyCutoutMode(Window window) {
        WindowManager.LayoutParams attributes;
        int mode;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.R) {
            attributes = window.getAttributes();
            mode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        } else {
            // The layoutInDisplayCutoutMode field was added in API 28, so older versions return
            // before touching the attributes.
            if (sdk < Build.VERSION_CODES.P) {
                return;
            }
            attributes = window.getAttributes();
            mode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        attributes.layoutInDisplayCutoutMode = mode;
    }
}
