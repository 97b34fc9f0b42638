/*
 * Declares the logger and coroutine dispatchers needed by coroutine-driven code.
 */
package pellevan.saykit.ads;

public interface CoroutineDependencies {

    Logger getLogger();

    LogicDispatchers getCoroutineContexts();
}
