/*
 * Wraps one loaded MAX native ad as an AdView, holding its native view, the loader that produced
 * it and two flows for status and content. The getters hand these back unchanged, and destroy
 * writes a debug log line before asking the loader to release the ad.
 */
package pellevan.saykit.ads;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import kotlinx.coroutines.flow.Flow;

public final class NativeBannerAd implements AdView {
    public final MaxAd ad;
    public final Preferences hub;
    public final MaxNativeAdLoader loader;
    public final MaxAd adRef;

    public final Flow contentFlow;
    public final Flow statusFlow;
    public final MaxNativeAdView adView;

    /**
     * Both ad and adRef receive the same adRef argument, so getAd and destroy refer to one and the
     * same MaxAd.
     */
    public NativeBannerAd(MaxAd adRef, Flow contentFlow, Flow statusFlow, MaxNativeAdView adView, Preferences hub, MaxNativeAdLoader loader) {
        super();
        this.ad = adRef;
        this.hub = hub;
        this.loader = loader;
        this.adRef = adRef;
        this.contentFlow = contentFlow;
        this.statusFlow = statusFlow;
        this.adView = adView;
    }

    @Override
    public final MaxAd getAd() { return this.adRef; }

    @Override
    public final Flow getStatusFlow() { return this.statusFlow; }

    @Override
    public final Flow getContentFlow() { return this.contentFlow; }

    @Override
    public final View getView() { return this.adView; }

    @Override
    public final void destroy() {
        this.hub.dependencies.getLogger().logDebug("[AdBannerNativeLoader][destroy]");
        this.loader.destroy(this.ad);
    }

    @Override
    public final String getType() { return "native"; }
}
