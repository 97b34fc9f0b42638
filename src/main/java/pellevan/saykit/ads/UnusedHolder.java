/*
 * Final class with no fields, no methods and no explicit constructor.
 */
package pellevan.saykit.ads;

public final class UnusedHolder { }
