/*
 * Declares no members and holds no state.
 */
package pellevan.saykit.ads;

public final class UnusedMarker {}
