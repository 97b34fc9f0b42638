package pellevan.saykit.ads;

/**
 * Two banner values that did not match, logged as strings.
 */
public final class BannerCompareMissEvent implements AdEventResult {
    public final double first;
    public final double second;

    public BannerCompareMissEvent(double d, double d2) {
        this.first = d;
        this.second = d2;
    }
}
