/*
 * Supplies a coroutine scope by forwarding to the wrapped ServiceContainer, and exposes the remote
 * config that RemoteConfigManager holds statically.
 */
package pellevan.saykit.ads;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeProvider2 implements CoroutineScopeProvider {
    public final CoroutineScopeProvider component;

    public CoroutineScopeProvider2(ServiceContainer component) {
        this.component = component;
    }

    @Override
    public final CoroutineScope getCoroutineScope() {
        return component.getCoroutineScope();
    }

    /**
     * Reads the static field on each call, so it sees whatever config the latest refresh
     * installed.
     */
    public RemoteConfig getConfig() {
        return RemoteConfigManager.config;
    }
}
