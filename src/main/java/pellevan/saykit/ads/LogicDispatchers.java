/*
 * Provides coroutine dispatchers: main and default dispatchers looked up lazily, and single-thread
 * logic dispatchers. Each field is a Kotlin Lazy, so its provider runs only on the first getValue,
 * and later calls reuse the same result. Logic dispatchers run on daemon threads named "logic".
 */
package pellevan.saykit.ads;

import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

/* Holds the logic, main and default coroutine dispatchers. */
public final class LogicDispatchers {
    /**
     * Filled on the first getValue by ProviderCall, which is given this instance.
     */
    public final Lazy<ExecutorCoroutineDispatcher> executor = LazyKt.lazy(new ProviderCall(this));
    private final Lazy mainDispatcher = LazyKt.lazy(MainDispatcherProvider.INSTANCE);
    private final Lazy defaultDispatcher = LazyKt.lazy(DefaultDispatcherProvider.INSTANCE);

    /**
     * Static and taking the instance so the lambda below can use it as a thread factory. As a
     * daemon thread it does not keep the JVM alive once other threads end.
     */
    public static final Thread newLogicThread(LogicDispatchers dispatchers, Runnable r) {
        Thread thread = new Thread(r, "logic");
        thread.setDaemon(true);
        return thread;
    }

    public final MainCoroutineDispatcher getMainDispatcher() {
        return (MainCoroutineDispatcher) this.mainDispatcher.getValue();
    }

    /** The context of the game's callbacks: the main thread. */
    public final MainCoroutineDispatcher getCallbackContext() {
        // Game callbacks therefore run on the same dispatcher that getMainDispatcher returns.
        return getMainDispatcher();
    }

    public final CoroutineDispatcher getDefaultDispatcher() {
        return (CoroutineDispatcher) this.defaultDispatcher.getValue();
    }

    public final ExecutorCoroutineDispatcher createLogicDispatcher() {
        // Each call makes a new executor with one thread, so tasks sent to one returned dispatcher
        // run one at a time, in order. Calls do not share it, and closing the dispatcher shuts its
        // executor down.
        return ExecutorsKt.from(Executors.newSingleThreadScheduledExecutor((Runnable r) -> {return newLogicThread(this, r);}));
    }
}
