package pellevan.saykit.ads;

public final class ValueTriple {
    public final int intValue;
    public final String firstString;
    public final String secondString;

    /**
     * The constructor takes the two strings around the int, which differs from the field order.
     */
    public ValueTriple(String str, int i, String str2) {
        this.intValue = i;
        this.firstString = str;
        this.secondString = str2;
    }
}
