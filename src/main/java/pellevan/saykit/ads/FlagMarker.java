/*
 * Empty marker interface declaring no methods or constants.
 */
package pellevan.saykit.ads;

public interface FlagMarker { }
