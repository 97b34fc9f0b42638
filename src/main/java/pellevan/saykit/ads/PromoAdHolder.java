/*
 * Holder wrapping one SayPromoAd reference, fixed at construction.
 */
package pellevan.saykit.ads;

import pellevan.saypromo.SayPromoAd;

public final class PromoAdHolder {
    public final SayPromoAd promoAd;

    public PromoAdHolder(SayPromoAd promoAd) {
        super();
        this.promoAd = promoAd;
    }
}
