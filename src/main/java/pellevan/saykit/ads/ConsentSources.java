/*
 * Declares getters for a coroutine scope provider and a LanguageModule exposed as events.
 */
package pellevan.saykit.ads;

public interface ConsentSources {

    CoroutineScopeProvider getCoroutineScopeProvider();

    LanguageModule getEvents();
}
