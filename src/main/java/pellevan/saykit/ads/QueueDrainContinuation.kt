/*
 * Suspends while the live requests manager sends its requests.
 */
package pellevan.saykit.ads

internal suspend fun queueDrainContinuation(liveRequestsManager: LiveRequestsManager) {
    liveRequestsManager.sendRequests()
}
