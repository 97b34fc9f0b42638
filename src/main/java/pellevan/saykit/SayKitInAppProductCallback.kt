package pellevan.saykit

/** The game's callback, run with the id of an in-app product. */
fun interface SayKitInAppProductCallback {
    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun invoke(productId: String)
}
