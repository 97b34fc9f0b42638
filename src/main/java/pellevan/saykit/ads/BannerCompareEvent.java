package pellevan.saykit.ads;

/**
 * Two values compared for banners, which are logged as strings.
 */
public final class BannerCompareEvent implements AdEventResult {
    public final double first;
    public final double second;

    public BannerCompareEvent(double d, double d2) {
        this.first = d;
        this.second = d2;
    }
}
