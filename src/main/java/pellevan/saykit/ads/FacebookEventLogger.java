/*
 * Logs events to the Facebook SDK through an AppEventsLogger. The logger is created once, in the
 * constructor, from the Context of the wrapped ServiceContainer. Every event gets a version
 * parameter added to its bundle.
 */
package pellevan.saykit.ads;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public final class FacebookEventLogger implements ContextHolder {

    public final ContextHolder component;
    public final AppEventsLogger facebookLogger;

    public FacebookEventLogger(ServiceContainer component) {
        this.component = component;
        // getContext reads this.component, so the assignment above must run first.
        this.facebookLogger = AppEventsLogger.Companion.newLogger(getContext());
    }

    @Override
    public final Context getContext() {
        return this.component.getContext();
    }

    public final void logFacebookEvent(String name, double value, Bundle params) {
        Bundle bundle = params;
        if (params == null) {
            bundle = new Bundle();
        }

        // When the caller supplies a bundle, it is changed in place and keeps this entry.
        bundle.putString("version", "a2");
        facebookLogger.logEvent(name, value, bundle);
    }
}
