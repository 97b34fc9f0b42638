/*
 * Final class with no members; it holds no state and offers no operations.
 */
package pellevan.saykit.ads;

public final class Defaults {
}
