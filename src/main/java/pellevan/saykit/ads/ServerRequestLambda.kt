/*
 * Hands the request name to the service locator's privacy request handler.
 */
package pellevan.saykit.ads

internal suspend fun serverRequestLambda(requestName: String) {
    ServiceLocator.privacyRequestHandler.value.handle(requestName)
}
