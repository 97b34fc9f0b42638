package pellevan.saykit.ads;

import pellevan.saykit.SayKitLanguage;

/**
 * Reads the saved language once, at construction.
 */
public final class LanguageModule implements FeatureMarker, SessionDataProvider {
    public final SessionDataProvider delegate;
    public SayKitLanguage language;

    public LanguageModule(ServiceContainer container) {
        super();
        this.delegate = container;
        // The session store must be SayKitPreferences, or this cast throws.
        this.language = ((SayKitPreferences)this.getSessionStore()).getLanguage();
        if (this.language == null) {
            // English is used when no language has been stored.
            this.language = SayKitLanguage.English;
        }

    }

    @Override
    public final ForwardingCoroutineComponents getEventSink() { return this.delegate.getEventSink(); }

    @Override
    public final Storage getSessionStore() { return this.delegate.getSessionStore(); }
}
