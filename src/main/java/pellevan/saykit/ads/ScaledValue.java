/*
 * Immutable pair of a text label and a double amount.
 */
package pellevan.saykit.ads;

public final class ScaledValue {

    public final double amount;
    public final String label;

    public ScaledValue(String label, double amount) {
        this.label = label;
        this.amount = amount;
    }
}
