/*
 * Supplies the device's country code from the locale configuration in the app resources. Context
 * access is forwarded to a ServiceContainer.
 */
package pellevan.saykit.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

import pellevan.shared.util.StringKt;

public final class CountryProvider implements ContextHolder {
    public final ContextHolder delegate;
    public String country;

    public CountryProvider(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    public final String getCountry() {
        // A country already held in the field is returned without reading the configuration.
        String country = this.country;
        if (country == null) {
            Configuration configuration = this.delegate.getContext().getResources().getConfiguration();
            LocaleList locales = configuration.getLocales();
            // Uses the first entry of the locale list; when the list is empty it falls back to the
            // single configuration locale.
            Locale locale = !locales.isEmpty()? locales.get(0): configuration.locale;
            // Locale.getCountry gives the region part of the locale, for example US for en-US,
            // before trimOrNullIfBlank is applied.
            country = StringKt.trimOrNullIfBlank(locale.getCountry());
        }
        return country;
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }
}
