/*
 * Loads SayKitManager first, then runs the ads initializer.
 */
package pellevan.saykit.ads

internal suspend fun warmupLambda() {
    SayKitManager
    AdsInitializer.initialize()
}
