/*
 * Getter interface supplying ad code with a registry, a logger and a reserved marker.
 */
package pellevan.saykit.ads;

public interface AdServices {
    AdRegistry getAdRegistry();

    Logger getLogger();

    ReservedMarker getReservedMarker();
}
