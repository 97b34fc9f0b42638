/*
 * Exposes only the AppInfo getter of a ServiceContainer, forwarding each call to it with nothing
 * cached.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;

public final class ForwardingAppInfoProvider implements AppInfoProvider {
    public final AppInfoProvider delegate;

    /**
     * Type-checks only while ServiceContainer implements AppInfoProvider.
     */
    public ForwardingAppInfoProvider(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    @Override // pellevan.saykit.ads.AppInfoProvider
    public final AppInfo getAppInfo() {
        return this.delegate.getAppInfo();
    }
}
