/*
 * Interface that gives its callers a Config and an Android Context.
 */
package pellevan.saykit.ads;

import android.content.Context;

public interface ConfigContext {
    Config getConfig();

    Context getContext();
}
