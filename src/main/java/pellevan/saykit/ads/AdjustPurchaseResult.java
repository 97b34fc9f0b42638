package pellevan.saykit.ads;

/**
 * Mutable holder; the token defaults to empty and success to false.
 */
public final class AdjustPurchaseResult {
    private boolean success;
    private String adjust_iap_token = "";

    public final String getAdjust_iap_token() {
        return this.adjust_iap_token;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setAdjust_iap_token(String str) {
        this.adjust_iap_token = str;
    }

    public final void setSuccess(boolean z) {
        this.success = z;
    }
}
