/*
 * Immutable holder of an int and two strings; the constructor takes the int between the two
 * strings.
 */
package pellevan.saykit.ads;

public final class ValueTriple {
    public final int intValue;
    public final String firstString;
    public final String secondString;

    public ValueTriple(String firstString, int intValue, String secondString) {
        this.intValue = intValue;
        this.firstString = firstString;
        this.secondString = secondString;
    }
}
