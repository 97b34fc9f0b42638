package pellevan.saykit.ads

object ExceptionLoggerFactory : () -> FirebaseContext {
    /**
     * Builds a new FirebaseContext over the locator's ServiceContainer on each call.
     */
    override fun invoke(): FirebaseContext {
        val c = ServiceLocator.serviceContainer.value
        return FirebaseContext(c)
    }
}
