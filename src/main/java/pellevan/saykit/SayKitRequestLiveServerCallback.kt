package pellevan.saykit

/** The game's callback of one live server request: the server's answer to it, or its failure. */
interface SayKitRequestLiveServerCallback {
    /** The server's answer to the request, as JSON. */
    operator fun invoke(json: String)

    /** The request failed: it was refused, or no answer to it came back. */
    fun onFailure()
}
