/*
 * Single-getter interface supplying an Android Context to the code that uses it.
 */
package pellevan.saykit.ads;

import android.content.Context;

public interface ContextHolder {
    Context getContext();
}
