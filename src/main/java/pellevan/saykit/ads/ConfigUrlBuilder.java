/*
 * Builds the URL the remote config is requested from, and forwards the app-config and random
 * getters to the wrapped ServiceContainer. buildConfigUrl starts from the server base address,
 * adds "config" and the app key as path segments, and appends a random query value.
 */
package pellevan.saykit.ads;

import kotlin.random.Random;

import okhttp3.HttpUrl;

import pellevan.shared.util.AnyKt;
import pellevan.shared.util.Servers;

public final class ConfigUrlBuilder implements UrlComponent {
    public final UrlComponent component;

    public ConfigUrlBuilder(ServiceContainer component) {
        this.component = component;
    }

    @Override
    public final AppKeyConfig getAppConfig() {
        return this.component.getAppConfig();
    }

    @Override
    public final Random getRandom() {
        return this.component.getRandom();
    }

    public final HttpUrl buildConfigUrl() {
        // Kotlin nextInt excludes the upper bound, so the value lies in 100000000..899999999 and
        // always has nine digits. The value is drawn again on each call, so the query usually
        // changes.
        return HttpUrl.get(Servers.serverUrl("https://app.example/")).newBuilder()
                .addPathSegment("config")
                .addPathSegment(SayKitManager.config.getAppKey())
                .addQueryParameter("_", AnyKt.getAsString(Random.Default.nextInt(100000000, 900000000)))
                .build();
    }
}
