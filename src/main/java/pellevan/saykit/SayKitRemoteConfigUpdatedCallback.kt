package pellevan.saykit

/** The game's callback, run after the remote config was refreshed from the network. */
fun interface SayKitRemoteConfigUpdatedCallback {
    /**
     * An operator, so Kotlin callers can run it as callback().
     */
    operator fun invoke()
}
