/*
 * Marker interface with no methods; LocalizationText casts it to ManagerState to resolve texts.
 */
package pellevan.saykit.ads;

public interface LocalizationSource {}
