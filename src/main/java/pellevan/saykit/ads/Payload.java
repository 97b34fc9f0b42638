/*
 * Marker interface with no methods, implemented by ListPair, TimeRange and Timestamp.
 */
package pellevan.saykit.ads;

public interface Payload {}
