/*
 * Holds the player id in memory, loaded from UserStateStore at construction, and writes changes
 * back to the store under its lock, reporting each change to analytics. Logging and analytics come
 * from the service container by delegation.
 */
package pellevan.saykit.ads

class PlayerIdHolder(
    serviceContainer: ServiceContainer
) : ServiceComponent by serviceContainer {
    @JvmField
    var playerId: String? = loadPlayerId()

    fun setPlayerId(id: String?) {
        logger.logDebug("[PlayerId][update] playerId=$id")
        // A null or unchanged id is logged but causes no save and no event.
        if (id == null || id == playerId) {
            return
        }
        val oldId = playerId
        playerId = id
        // The id is set and saved together under UserStateStore.LOCK, the same lock loadPlayerId
        // reads under.
        synchronized(UserStateStore.LOCK) {
            UserStateStore.playerId = id
            UserStateStore.save()
        }
        // The event carries the new id as param and the previous one, possibly null, as extra.
        analytics.track(
            "update_player_id",
            param = id,
            extra = oldId
        )
    }

    fun loadPlayerId(): String? {
        val playerId = synchronized(UserStateStore.LOCK) {
            UserStateStore.playerId
        }
        logger.logDebug("[PlayerId] playerId=$playerId")
        return playerId
    }
}
