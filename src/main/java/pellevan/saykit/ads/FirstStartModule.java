/*
 * Reads the first-start flag from session storage and then marks first start as done, so
 * firstStart keeps the value read before the mark.
 */
package pellevan.saykit.ads;

public final class FirstStartModule implements SessionStoreProvider {
    public final SessionStoreProvider delegate;
    public final boolean firstStart;

    public FirstStartModule(ServiceContainer container) {
        super();
        this.delegate = container;
        this.firstStart = ((SayKitPreferences)this.getSessionStore()).isFirstStart();
        ((SayKitPreferences)this.getSessionStore()).markFirstStartDone();
    }

    @Override
    public final Storage getSessionStore() { return this.delegate.getSessionStore(); }
}
