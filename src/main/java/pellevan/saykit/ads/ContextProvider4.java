/*
 * Single-method interface for any source of an Android Context.
 */
package pellevan.saykit.ads;

import android.content.Context;

public interface ContextProvider4 {
    Context getContext();
}
