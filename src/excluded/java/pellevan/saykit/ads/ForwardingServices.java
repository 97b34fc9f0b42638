/*
 * Implements the settings and analytics getters by returning whatever the component passed to the
 * constructor returns.
 */
package pellevan.saykit.ads;

/* Delegates every call to the wrapped component. */
public final class ForwardingServices implements ServicesComponent {

    public final ServicesComponent component;

    /**
     * The AppComponent is stored as a ServicesComponent, so it must implement that interface.
     */
    public ForwardingServices(AppComponent c) {
        this.component = c;
    }

    @Override
    public final Settings getSettings() {
        return component.getSettings();
    }

    @Override
    public final UnityAnalytics getAnalytics() {
        return component.getAnalytics();
    }
}
