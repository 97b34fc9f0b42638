package pellevan.saykit.ads;

/**
 * Storage and request sending needed by network code.
 */
public interface NetworkComponents {
    KeyValueStore getKeyValueStore();

    ServerRequestSender getServerRequestSender();

    // The app-update popup's store links
    MarketLauncher getMarketLauncher();

    UrlOpener getUrlOpener();
}
