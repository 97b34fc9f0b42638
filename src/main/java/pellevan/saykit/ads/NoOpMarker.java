/*
 * Empty final implementation of MarkerInterface, holding no state.
 */
package pellevan.saykit.ads;

public final class NoOpMarker implements MarkerInterface { }
