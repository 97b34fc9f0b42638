/*
 * Empty AdEvent that InterstitialAdListener sends after its last ad unit fails to load.
 */
package pellevan.saykit.ads;

public final class NoAdResult implements AdEvent { }
