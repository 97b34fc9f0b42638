package pellevan.saykit.ads;

/**
 * Groups logging, dispatchers, storage and network access.
 */
public interface CoreServices2 {
    Logger getLogger();

    LogicDispatchers getCoroutineContexts();

    ForwardingCoroutineComponents getStorage();

    Network getNetwork();
}
