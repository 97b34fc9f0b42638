/*
 * Getter interface for a logger, the AppInfo and a key-value store.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;

public interface SessionComponents {
    Logger getLogger();

    AppInfo getAppInfo();

    KeyValueStore getKeyValueStore();
}
