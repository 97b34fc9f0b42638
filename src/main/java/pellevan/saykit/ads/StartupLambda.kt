/*
 * Suspending entry point that runs the shared StartupTask instance.
 */
package pellevan.saykit.ads

internal class StartupLambda {
    suspend operator fun invoke() {
        StartupTask.run(StartupTask.instance)
    }
}
