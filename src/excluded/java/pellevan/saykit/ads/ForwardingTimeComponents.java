/*
 * Forwards the two TimeComponents getters to a ServiceContainer and also carries a mutable
 * networkName.
 */
package pellevan.saykit.ads;

public final class ForwardingTimeComponents implements TimeComponents {
    public final TimeComponents delegate;
    /**
     * Public and non-final, so any holder may overwrite it; it starts as "none" rather than null.
     */
    public String networkName;

    public ForwardingTimeComponents(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
        this.networkName = "none";
    }

    @Override // pellevan.saykit.ads.TimeComponents
    public final DeviceStateProvider getDeviceStateProvider() {
        return this.delegate.getDeviceStateProvider();
    }

    @Override // pellevan.saykit.ads.TimeComponents
    public final ForwardingCoroutineComponents getCoroutineComponents() {
        return this.delegate.getCoroutineComponents();
    }
}
