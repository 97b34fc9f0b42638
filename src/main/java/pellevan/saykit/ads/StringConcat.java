/*
 * Joins two strings through StringBuilder; a null second argument appends "null".
 */
package pellevan.saykit.ads;

public abstract class StringConcat {
    public static String concat(String x, String y) {
        return new StringBuilder(x).append(y).toString();
    }
}
