/*
 * Declares getters for an EmptyState stats object and the analytics components.
 */
package pellevan.saykit.ads;

public interface StorageProvider2 {

    EmptyState getStats();

    ForwardingCoroutineComponents getAnalytics();
}
