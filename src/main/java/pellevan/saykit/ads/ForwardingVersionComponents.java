/*
 * Forwards the VersionComponents getters to a ServiceContainer and builds a version string that
 * includes the runtime segment from remote config.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;

public final class ForwardingVersionComponents implements VersionComponents {
    public final VersionComponents delegate;

    public ForwardingVersionComponents(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    @Override // pellevan.saykit.ads.VersionComponents
    public final CoroutineScopeProvider2 getCoroutineScopeProvider2() {
        return this.delegate.getCoroutineScopeProvider2();
    }

    @Override // pellevan.saykit.ads.VersionComponents
    public final AppInfo getAppInfo() {
        return this.delegate.getAppInfo();
    }

    // Version name with the remote config segment appended when one is set
    public final String getVersionWithSegment() {
        this.delegate.getCoroutineScopeProvider2();
        int segment = RemoteConfigManager.config.getRuntime().getSegment();
        // A segment of 0 means no suffix, so the plain version name is returned.
        if (segment == 0) {
            return this.delegate.getAppInfo().getVersion().getName();
        }
        // Any other segment is appended after a dot; for example, name 2.3.1 with segment 5 gives
        // 2.3.1.5.
        return this.delegate.getAppInfo().getVersion().getName() + "." + segment;
    }
}
