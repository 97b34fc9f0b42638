/*
 * Gives session code the logger, AppInfo and key-value store of a ServiceContainer, forwarding
 * each getter with nothing cached.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;

public final class ForwardingSessionComponents implements SessionComponents {
    public final SessionComponents delegate;

    /**
     * Compiles only while ServiceContainer implements SessionComponents; every getter then reaches
     * this same container instance.
     */
    public ForwardingSessionComponents(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    @Override // pellevan.saykit.ads.SessionComponents
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override // pellevan.saykit.ads.SessionComponents
    public final AppInfo getAppInfo() {
        return this.delegate.getAppInfo();
    }

    @Override // pellevan.saykit.ads.SessionComponents
    public final KeyValueStore getKeyValueStore() {
        return this.delegate.getKeyValueStore();
    }
}
