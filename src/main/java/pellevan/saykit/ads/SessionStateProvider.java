/*
 * Lookup contract exposing only the logger.
 */
package pellevan.saykit.ads;

public interface SessionStateProvider {
    Logger getLogger();
}
