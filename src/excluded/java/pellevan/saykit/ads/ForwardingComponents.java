/*
 * Passes each ComponentsHolder getter straight through to a ServiceContainer, so callers that need
 * only this narrow view can hold it instead of the whole container. Nothing is cached, so each
 * call reaches the container.
 */
package pellevan.saykit.ads;

public final class ForwardingComponents implements ComponentsHolder {
    public final ComponentsHolder delegate;

    /**
     * Compiles only because ServiceContainer implements ComponentsHolder.
     */
    public ForwardingComponents(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    @Override
    public final ExtensionComponent getExtensionComponent() {
        return this.delegate.getExtensionComponent();
    }

    @Override
    public final CrashHandler getCrashHandler() {
        return this.delegate.getCrashHandler();
    }

    @Override
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override
    public final ForwardingCoroutineComponents getCoroutineComponents() {
        return this.delegate.getCoroutineComponents();
    }

    @Override
    public final FirebaseContext getFirebaseContext() {
        return this.delegate.getFirebaseContext();
    }
}
