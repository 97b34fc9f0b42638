/*
 * Lookup contract exposing only the session Storage.
 */
package pellevan.saykit.ads;

public interface SessionStoreProvider {
    Storage getSessionStore();
}
