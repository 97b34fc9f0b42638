/*
 * Marker interface with no methods; code casts it to SayKitPreferences to reach stored values.
 */
package pellevan.saykit.ads;

public interface Storage {}
