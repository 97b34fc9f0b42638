/*
 * Exposes the CoreComponents view of a ServiceContainer by forwarding every getter to it
 * unchanged. Nothing is stored beyond the delegate, so each call returns whatever the container
 * holds at that moment. Any laziness or failure of a getter comes from the container itself.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;
import pellevan.shared.platform.CurrentDuration;

public final class ForwardingCoreComponents implements CoreComponents {
    /**
     * Typed as the interface, so only the CoreComponents getters of the container are reachable
     * through this wrapper.
     */
    public final CoreComponents delegate;

    /**
     * The assignment type-checks only while ServiceContainer implements CoreComponents; removing
     * that interface from it breaks this constructor.
     */
    public ForwardingCoreComponents(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    @Override // pellevan.saykit.ads.CoreComponents
    public final CoroutineScopeProvider2 getCoroutineScopeProvider2() {
        return this.delegate.getCoroutineScopeProvider2();
    }

    @Override // pellevan.saykit.ads.CoreComponents
    public final AdsInfo getAdsInfo() {
        return this.delegate.getAdsInfo();
    }

    @Override // pellevan.saykit.ads.CoreComponents
    public final AppKeyConfig getAppKeyConfig() {
        return this.delegate.getAppKeyConfig();
    }

    @Override // pellevan.saykit.ads.CoreComponents
    public final AppInfo getAppInfo() {
        return this.delegate.getAppInfo();
    }

    @Override // pellevan.saykit.ads.CoreComponents
    public final CurrentDuration getCurrentDuration() {
        return this.delegate.getCurrentDuration();
    }

    @Override // pellevan.saykit.ads.CoreComponents
    public final AdvertisingIdLoader getAdvertisingIdLoader() {
        return this.delegate.getAdvertisingIdLoader();
    }

    @Override // pellevan.saykit.ads.CoreComponents
    public final UnusedMarker getUnusedMarker() {
        return this.delegate.getUnusedMarker();
    }

    @Override // pellevan.saykit.ads.CoreComponents
    public final PlayingTimeTracker getPlayingTimeTracker() {
        return this.delegate.getPlayingTimeTracker();
    }

    @Override // pellevan.saykit.ads.CoreComponents
    public final Lifecycle getLifecycle() {
        return this.delegate.getLifecycle();
    }
}
