package pellevan.saykit.ads;

/**
 * Two banner values that did not match, logged as strings.
 */
public final class BannerCompareMissEvent implements AdEventResult {
    public final double first;
    public final double second;

    /**
     * Argument order is kept; NaN or equal values are not checked.
     */
    public BannerCompareMissEvent(double first, double second) {
        this.first = first;
        this.second = second;
    }
}
