/*
 * Narrow getter view for the core service, the logger and the coroutine components.
 */
package pellevan.saykit.ads;

public interface ServiceLocator4 {
    CoreService getCoreService();

    Logger getLogger();

    ForwardingCoroutineComponents getCoroutineComponents();
}
