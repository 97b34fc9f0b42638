/*
 * Empty final class with no members, so it holds no state or behaviour.
 */
package pellevan.saykit.ads;

public final class InternalMarker {
}
