package pellevan.saykit.ads;

/**
 * An event of the banner, as AdEventCollector handles it.
 */
public interface AdEventResult {
}
