package pellevan.saykit.ads

class PlayerIdHolder(
    serviceContainer: ServiceContainer
) : ServiceComponent by serviceContainer {
    /**
     * Loaded from storage once at construction.
     */
    private var playerId: String? = loadPlayerId()

    fun setPlayerId(id: String?) {
        logger.logDebug("[PlayerId][update] playerId=$id")
        // Null and unchanged ids are ignored, so no storage write or event happens for them.
        if (id == null || id == playerId) {
            return
        }
        val oldId = playerId
        playerId = id
        // The storage write and save run under the shared lock so readers never see a half-saved
        // state.
        synchronized(SayKitStorage.lock) {
            SayKitStorage.playerId = id
            SayKitStorage.save()
        }
        analytics.logEvent(
            "update_player_id",
            currentId = id,
            oldId = oldId
        )
    }

    fun loadPlayerId(): String? {
        val playerId = synchronized(SayKitStorage.lock) {
            SayKitStorage.playerId
        }
        logger.logDebug("[PlayerId] playerId=$playerId")
        return playerId
    }
}
