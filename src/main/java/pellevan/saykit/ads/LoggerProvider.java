/*
 * Declares one accessor that returns a Logger; DelegatingLoggerProvider implements it by
 * forwarding.
 */
package pellevan.saykit.ads;

public interface LoggerProvider {

    Logger getLogger();
}
