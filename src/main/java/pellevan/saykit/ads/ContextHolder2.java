/*
 * Declares a single accessor that returns an Android Context.
 */
package pellevan.saykit.ads;

import android.content.Context;

public interface ContextHolder2 {
    Context getContext();
}
