/*
 * LoggerProvider that forwards each getLogger call to the ServiceContainer given at construction,
 * so the logger is looked up fresh every time.
 */
package pellevan.saykit.ads;

public final class DelegatingLoggerProvider implements LoggerProvider {
    public final LoggerProvider delegate;

    public DelegatingLoggerProvider(ServiceContainer container) {
        this.delegate = container;
    }

    @Override
    public Logger getLogger() {
        return delegate.getLogger();
    }
}
