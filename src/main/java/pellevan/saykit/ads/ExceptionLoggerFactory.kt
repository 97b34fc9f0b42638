package pellevan.saykit.ads

object ExceptionLoggerFactory : () -> FirebaseContext {
    /**
     * Builds a new FirebaseContext on each call; the cast throws if the locator holds something
     * other than a ServiceContainer.
     */
    override fun invoke(): FirebaseContext {
        val c = ServiceLocator.serviceContainer.value as ServiceContainer
        return FirebaseContext(c)
    }
}
