/*
 * Supplies Gson by passing getGson to the ServiceContainer given at construction, so that
 * container must itself implement GsonProvider.
 */
package pellevan.saykit.ads;

import com.google.gson.Gson;

public final class GsonDelegate implements GsonProvider {
    public final GsonProvider delegate;

    public GsonDelegate(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    @Override // pellevan.saykit.ads.GsonProvider
    public final Gson getGson() {
        return this.delegate.getGson();
    }
}
