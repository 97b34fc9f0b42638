/*
 * Mutable purchase record holding a price, a currency, a transaction ID and an AdjustToken string,
 * with capitalized field names, unlike PurchaseDetails. The price defaults to 0 and every string
 * starts empty; the setters store whatever they receive, including null, without any check.
 */
package pellevan.saykit.ads;

public final class PurchaseInfo {
    private float Price;
    private String AdjustToken = "";
    private String Currency = "";
    private String TransactionId = "";

    public final String getAdjustToken() {
        return this.AdjustToken;
    }

    public final String getCurrency() {
        return this.Currency;
    }

    public final float getPrice() {
        return this.Price;
    }

    public final String getTransactionId() {
        return this.TransactionId;
    }

    public final void setAdjustToken(String adjustToken) {
        this.AdjustToken = adjustToken;
    }

    public final void setCurrency(String currency) {
        this.Currency = currency;
    }

    public final void setPrice(float price) {
        this.Price = price;
    }

    public final void setTransactionId(String transactionId) {
        this.TransactionId = transactionId;
    }
}
