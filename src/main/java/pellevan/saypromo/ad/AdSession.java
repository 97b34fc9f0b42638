/*
 * Marker interface adding no members to BaseAdSession.
 */
package pellevan.saypromo.ad;

public interface AdSession extends BaseAdSession {}
