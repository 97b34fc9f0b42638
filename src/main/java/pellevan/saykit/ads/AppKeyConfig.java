/*
 * Declares an empty final class, returned by UrlComponent.getAppConfig.
 */
package pellevan.saykit.ads;

public final class AppKeyConfig {}
