/*
 * Mutable holder of a success flag, false until set, and a token string that starts empty rather
 * than null; the setters store any value they get.
 */
package pellevan.saykit.ads;

public final class AdjustPurchaseResult {
    private boolean success;
    private String adjust_iap_token = "";

    public final String getAdjust_iap_token() {
        return this.adjust_iap_token;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setAdjust_iap_token(String adjustIapToken) {
        this.adjust_iap_token = adjustIapToken;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
