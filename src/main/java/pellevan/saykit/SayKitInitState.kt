package pellevan.saykit

/** The steps of SayKit's start, in the order init reports them. */
enum class SayKitInitState { None, RemoteConfig, Consent, Idfa, Gdpr, Done }

/**
 * Called with each SayKitInitState step as SayKit's start reaches it.
 */
fun interface SayKitInitStateChangedCallback {
    fun onSdkInitStateChanged(state: SayKitInitState)
}
