package pellevan.saykit.ads;

import kotlin.random.Random;

import okhttp3.HttpUrl;

import pellevan.shared.util.AnyKt;

public final class ConfigUrlBuilder implements UrlComponent {
    public final UrlComponent component;

    public ConfigUrlBuilder(AppComponent component) {
        this.component = component;
    }

    @Override
    public final AppKeyConfig getAppConfig() {
        return this.component.getAppConfig();
    }

    @Override
    public final RandomProvider getRandom() {
        return this.component.getRandom();
    }

    /**
     * The random "_" parameter between 100000000 and 899999999 makes each request URL unique, so
     * no cached response is reused.
     */
    public final HttpUrl buildConfigUrl() {
        return new HttpUrl.Builder()
                .scheme("https")
                .host("app.example")
                .addPathSegment("config")
                .addPathSegment(SayKitManager.config.getAppKey())
                .addQueryParameter("_", AnyKt.getAsString(Random.Default_2.nextInt(100000000, 900000000)))
                .build();
    }
}
