/*
 * Empty marker interface; NoOpMarker implements it.
 */
package pellevan.saykit.ads;

public interface MarkerInterface { }
