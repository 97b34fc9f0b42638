/*
 * Immutable event carrying two doubles, which AdEventCollector logs as text under banner_compare
 * with the flag set to 1.
 */
package pellevan.saykit.ads;

public final class BannerCompareEvent implements AdEventResult {
    public final double first;
    public final double second;

    public BannerCompareEvent(double first, double second) {
        this.first = first;
        this.second = second;
    }
}
