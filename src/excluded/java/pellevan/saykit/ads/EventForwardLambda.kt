/*
 * Forwards every event the ad view emits into the event bus's shared events.
 */
package pellevan.saykit.ads

internal suspend fun eventForwardLambda(adView: AdView, eventBus: EventBus) {
    adView.events().collect(
        EventForwarder(eventBus.sharedEvents, adView)
    )
}
