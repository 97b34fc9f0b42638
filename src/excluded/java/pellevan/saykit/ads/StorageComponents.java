/*
 * Getters for the flag marker, the coroutine components and a persistent cache.
 */
package pellevan.saykit.ads;

public interface StorageComponents {
    FlagMarker getFlagMarker();

    ForwardingCoroutineComponents getCoroutineComponents();

    PersistentCache getPersistentCache();
}
