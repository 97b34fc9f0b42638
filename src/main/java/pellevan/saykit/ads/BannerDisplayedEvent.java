package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

import kotlin.time.Duration;

/**
 * The banner's ad on screen: its place, the impression's number in the session and the time since
 * the banner's previous impression.
 */
public final class BannerDisplayedEvent implements AdEventResult {
    public final MaxAd ad;
    public final String placement;
    public final int position;
    public final Duration duration;

    /**
     * No checks: position and duration are stored exactly as the caller computed them.
     */
    public BannerDisplayedEvent(MaxAd ad, String placement, int position, Duration duration) {
        this.ad = ad;
        this.placement = placement;
        this.position = position;
        this.duration = duration;
    }
}
