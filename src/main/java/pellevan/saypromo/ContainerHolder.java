/*
 * Keeps one DependencyContainer per process, built on the first synchronized getInstance call from
 * that call's context; later calls return the same container and ignore their context argument.
 */
package pellevan.saypromo;

import android.content.Context;

public abstract class ContainerHolder {
    public static DependencyContainer instance;

    /** Returns the process-wide container, creating it on first use. */
    public static final synchronized DependencyContainer getInstance(Context context) {
        DependencyContainer container = ContainerHolder.instance;
        if (container == null) {
            SayPromo.Dependencies dependencies = SayPromo.Dependencies.Companion.create(context);
            container = new DependencyContainer(dependencies);
            ContainerHolder.instance = container;
        }
        return container;
    }
}
