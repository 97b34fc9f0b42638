/*
 * Empty marker interface, returned by FullServiceLocator.getMarkerType.
 */
package pellevan.saykit.ads;

public interface MarkerType { }
