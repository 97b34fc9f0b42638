/*
 * Single-getter interface through which code obtains the shared AppInfo object.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;

public interface AppInfoProvider {
    AppInfo getAppInfo();
}
