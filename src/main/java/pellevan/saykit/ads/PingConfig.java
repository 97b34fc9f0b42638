/*
 * Mutable holder for a ping events string and three ANR service integers, with a getter and setter
 * for each. Clone copies all four fields into a new, independent instance.
 */
package pellevan.saykit.ads;

public final class PingConfig {
    private int anr_service_timeout;
    private int anr_service_type;
    private int anr_service_enabled;
    /**
     * Starts as the empty string rather than null, so getPing_events returns non-null unless a
     * caller sets null.
     */
    private String ping_events = "";
    /**
     * The copy shares the String reference, which is harmless because strings are immutable; later
     * setter calls on either object do not affect the other.
     */
    public final PingConfig Clone() {
        PingConfig clone = new PingConfig();
        clone.ping_events = this.ping_events;
        clone.anr_service_enabled = this.anr_service_enabled;
        clone.anr_service_timeout = this.anr_service_timeout;
        clone.anr_service_type = this.anr_service_type;
        return clone;
    }

    public final String getPing_events() {
        return this.ping_events;
    }

    public final void setPing_events(String ping_events) {
        this.ping_events = ping_events;
    }

    public final int getAnr_service_enabled() {
        return anr_service_enabled;
    }

    public final void setAnr_service_enabled  (int value) {
        this.anr_service_enabled = value;
    }

    public final int getAnr_service_timeout() {
        return anr_service_timeout;
    }

    public final void setAnr_service_timeout  (int value) {
        this.anr_service_timeout = value;
    }

    public final int getAnr_service_type() {
        return anr_service_type;
    }

    public final void setAnr_service_type  (int value) {
        anr_service_type = value;
    }
}
