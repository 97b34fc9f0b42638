/*
 * Immutable pair of a string key and the ScaledValue it belongs to.
 */
package pellevan.saykit.ads;

public final class LabeledValue {
    public final ScaledValue value;
    public final String key;

    public LabeledValue(String key, ScaledValue value) {
        this.key = key;
        this.value = value;
    }
}
