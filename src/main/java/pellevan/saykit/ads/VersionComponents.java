/*
 * Getters for the coroutine scope provider and AppInfo, implemented by
 * ForwardingVersionComponents.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;

public interface VersionComponents {
    CoroutineScopeProvider2 getCoroutineScopeProvider2();

    AppInfo getAppInfo();
}
