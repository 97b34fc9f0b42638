/*
 * Mutable purchase record holding a float price, a currency and a transaction ID. The price
 * defaults to 0 and both strings start empty; the setters store values without checks, so null can
 * replace them.
 */
package pellevan.saykit.ads;

public final class PurchaseDetails {
    private float price;
    private String currency = "";
    private String transaction_id = "";

    public final String getCurrency() {
        return this.currency;
    }

    public final float getPrice() {
        return this.price;
    }

    public final String getTransaction_id() {
        return this.transaction_id;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setPrice(float price) {
        this.price = price;
    }

    public final void setTransaction_id(String transactionId) {
        this.transaction_id = transactionId;
    }
}
