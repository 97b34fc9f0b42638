/*
 * Starts a SayEndpoint as soon as this wrapper is built, using the Context forwarded from a
 * ServiceContainer.
 */
package pellevan.saykit.ads;

import android.content.Context;
import android.os.Handler;

import by.pellevan.SayEndpoint;

public final class SayEndpointInitializer implements ContextHolder {
    public final ContextHolder delegate;
    public final SayEndpoint sayEndpoint;

    public SayEndpointInitializer(ServiceContainer serviceContainer) {
        // Has to come first, since getContext below reads through the delegate and would otherwise
        // find a null field.
        this.delegate = serviceContainer;
        Handler handler = SayEndpoint.createHandler();
        SayEndpoint sayEndpoint = new SayEndpoint(getContext(), handler);
        sayEndpoint.initialize();
        sayEndpoint.start();
        sayEndpoint.activate();
        this.sayEndpoint = sayEndpoint;
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }
}
