/*
 * Empty marker interface with no methods; LanguageModule implements it.
 */
package pellevan.saykit.ads;

public interface FeatureMarker { }
