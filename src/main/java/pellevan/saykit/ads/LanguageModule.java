/*
 * Picks the session language once, at construction, by trying three sources in turn. The result
 * stays in the mutable language field.
 */
package pellevan.saykit.ads;

import java.util.Locale;

import pellevan.saykit.SayKitLanguage;

public final class LanguageModule implements FeatureMarker, SessionDataProvider {
    public final SessionDataProvider delegate;
    public SayKitLanguage language;

    public LanguageModule(ServiceContainer container) {
        super();
        this.delegate = container;
        // getSessionStore must return a SayKitPreferences, or this cast throws ClassCastException.
        this.language = ((SayKitPreferences)this.getSessionStore()).getLanguage();
        if (this.language == null) {
            // The device's language is used when no language has been stored, else English.
            this.language = SayKitLanguage.Companion.create(Locale.getDefault().getLanguage());
        }
        // Reached when create returned null for the locale's language code.
        if (this.language == null) {
            this.language = SayKitLanguage.English;
        }

    }

    @Override
    public final ForwardingCoroutineComponents getEventSink() { return this.delegate.getEventSink(); }

    @Override
    public final Storage getSessionStore() { return this.delegate.getSessionStore(); }
}
