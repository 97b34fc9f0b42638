package pellevan.saykit.ads;

/**
 * Components that consent handling reads from the container.
 */
public interface ConsentSources {

    CoroutineScopeProvider getCoroutineScopeProvider();

    LanguageModule getEvents();

    /** The remote config's holder, read as `config.config`. */
    CoroutineScopeProvider2 getConfig();
}
