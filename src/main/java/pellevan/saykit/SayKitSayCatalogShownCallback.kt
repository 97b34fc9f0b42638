package pellevan.saykit

/** The game's callback, run once the Say catalogue shows at a placement. */
fun interface SayKitSayCatalogShownCallback {
    /**
     * The placement is passed in, so one callback can serve several placements.
     */
    operator fun invoke(placement: String)
}
