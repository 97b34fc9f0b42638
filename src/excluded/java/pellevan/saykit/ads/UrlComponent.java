package pellevan.saykit.ads;

/**
 * Lists the values needed to build config URLs.
 */
public interface UrlComponent {
    AppKeyConfig getAppConfig();
    RandomProvider getRandom();
}
