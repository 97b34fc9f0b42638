/*
 * Declares accessors for the app key config and a Kotlin Random source.
 */
package pellevan.saykit.ads;

import kotlin.random.Random;

public interface UrlComponent {
    AppKeyConfig getAppConfig();
    Random getRandom();
}
