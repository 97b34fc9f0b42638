/*
 * Declares an interface with no methods.
 */
package pellevan.saykit.ads;

public interface ReservedMarker {}
