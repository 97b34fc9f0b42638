package pellevan.saykit.ads

/** WIP */
object ConsentManager {
    suspend fun requestConsent() = gdprConsentCheckLambda()

    suspend fun showCustomConsentPopup(): Unit = TODO()

    suspend fun showAdmobConsent(isInitialCheck: Boolean): Unit = TODO()

    suspend fun showConsent(isInitialCheck: Boolean): Unit = TODO()

    fun analytics() = ServiceLocator.analytics.value
}
