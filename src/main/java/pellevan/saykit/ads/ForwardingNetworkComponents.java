/*
 * Forwards key-value storage, server requests, market launching and URL opening to a
 * ServiceContainer, giving network code a narrow NetworkComponents view.
 */
package pellevan.saykit.ads;

public final class ForwardingNetworkComponents implements NetworkComponents {
    /**
     * Typed as the interface, so only its four getters are reachable through this field.
     */
    public final NetworkComponents delegate;

    public ForwardingNetworkComponents(ServiceContainer serviceContainer) {
        // Requires ServiceContainer to implement NetworkComponents.
        this.delegate = serviceContainer;
    }

    @Override // pellevan.saykit.ads.NetworkComponents
    public final KeyValueStore getKeyValueStore() {
        return this.delegate.getKeyValueStore();
    }

    @Override // pellevan.saykit.ads.NetworkComponents
    public final ServerRequestSender getServerRequestSender() {
        return this.delegate.getServerRequestSender();
    }

    @Override // pellevan.saykit.ads.NetworkComponents
    public final MarketLauncher getMarketLauncher() {
        return this.delegate.getMarketLauncher();
    }

    @Override // pellevan.saykit.ads.NetworkComponents
    public final UrlOpener getUrlOpener() {
        return this.delegate.getUrlOpener();
    }
}
