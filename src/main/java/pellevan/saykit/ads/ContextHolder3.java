/*
 * Single-method interface for anything that can supply an Android Context.
 */
package pellevan.saykit.ads;

import android.content.Context;

public interface ContextHolder3 {
    Context getContext();
}
