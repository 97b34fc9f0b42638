package pellevan.saykit.ads

import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch

/**
 * The game's purchases. The game tells SayKit what it bought; SayKit only tracks it: an analytics
 * event, and Facebook's purchase event where the config asks for in-app revenue there.
 */
object Purchases {
    /** [purchaseJson] is the game's purchase (PurchaseInfo: Price, Currency, TransactionId, AdjustToken). */
    fun track(purchaseJson: String) {
        // Malformed JSON makes Gson throw here. Nothing catches it, so nothing is tracked.
        val purchase = SharedGson.getGson().fromJson(purchaseJson, PurchaseInfo::class.java)
        val details = PurchaseDetails().apply {
            price = purchase.price
            currency = purchase.currency
            transaction_id = purchase.transactionId
        }
        // Every purchase is tracked, whatever the config says; only the Facebook event below
        // depends on it.
        ServiceLocator.analytics.value.track("inapp_purchase", param = SharedGson.getGson().toJson(details))
        val runtime = RemoteConfigManager.config.runtime
        // Both flags must match: the manager not disabled (0) and in-app revenue on (1). Any other
        // value skips the event.
        if (runtime.disable_fb_purchase_manager == 0 && runtime.fb_purchase_iap_revenue == 1) {
            ServiceLocator.purchaseEventLogger.value.logPurchase(purchase.price.toDouble())
        }
    }
}

/** The push token: Firebase messaging gives it, and the game's callback gets it. */
object PushNotifications {
    @JvmField
    var callback: ((String) -> Unit)? = null
    val logger: Logger get() = ServiceLocator.logger.value
    val eventLogger: ForwardingCoroutineComponents get() = ServiceLocator.analytics.value

    fun fetchToken() {
        // Reading the value first builds Firebase messaging before the token is asked for.
        ServiceLocator.firebaseMessaging.value
        // The token is handed on by a coroutine launched in appScope, not inside the listener.
        FirebaseMessagingModule.fetchToken(
            TokenListener { token ->
                ServiceLocator.appScope.value.launch { NotificationTokenDispatch(token, "[PushNotifications][token]")() }
            },
            TokenErrorHandler { e -> logger.logException("[PushNotifications][token]", e) },
        )
    }
}

fun interface TokenListener : (String) -> Unit

fun interface TokenErrorHandler : (Exception) -> Unit

/** Hands the token of a successful request to the listener. */
class TokenSuccessHandler(private val listener: TokenListener) : (Any?) -> Unit {
    /**
     * A null or non-String token makes this cast throw.
     */
    override fun invoke(token: Any?) = listener(token as String)
}

/** Adjust's session follows the app's visibility (AttributionVisibilityCollector). */
object AttributionManager {
    fun start() {
        ServiceLocator.appScope.value.launch {
            // Collects for as long as appScope lives; each start() launches another collector.
            ServiceLocator.appLifecycleObserver.value.foreground.collect(AttributionVisibilityCollector.INSTANCE)
        }
    }
}

/** What starts once init is done (StartupLambda): the attribution's visibility tracking. */
object StartupTask {
    val instance: StartupTask get() = this

    fun run(task: StartupTask) = AttributionManager.start()
}

/** Whether this process has reported the device's total memory yet (MemoryStatsReporter). */
class MemoryStatsTracker(val serviceContainer: ServiceContainer) {
    /**
     * Not stored, so it is false again in every new process.
     */
    var totalMemoryReported = false
}

/** Reads the Play install referrer on the first start, so that the first config request carries it. */
class InstallReferrerTracker(container: ServiceContainer) : InstallReferrerDependencies by container {
    suspend fun fetch() {
        // Later starts return without asking the referrer service.
        if (!ServiceLocator.firstStart.value.firstStart) return
        val result = config.fetchInstallReferrer()
        logger.logDebug("[InstallReferrer] result=$result")
        // Only a success sets the referrer, null included; every other result is only logged.
        if (result is InstallReferrerSuccess) {
            ServiceLocator.sessionInfo.value.installReferrer = result.referrer
        }
    }
}

/** Resumes the fetch with the referrer service's answer; a lost connection answers -1. */
class InstallReferrerConnectionListener(private val continuation: CancellableContinuation<Int>) :
    InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) = ContinuationUtils.resumeSafely(continuation, responseCode)

    /**
     * -1 is InstallReferrerResponse.SERVICE_DISCONNECTED, so a disconnect reads like that setup
     * answer.
     */
    override fun onInstallReferrerServiceDisconnected() = ContinuationUtils.resumeSafely(continuation, -1)
}

/** The outcome of reading the install referrer. */
sealed class InstallReferrerResult {
    /**
     * Prints only the subclass name, so logs never show fields such as the referrer.
     */
    override fun toString(): String = javaClass.simpleName
}

class InstallReferrerSuccess(val installBeginSeconds: Long, val clickSeconds: Long, val referrer: String?) :
    InstallReferrerResult()

class InstallReferrerFailure(val error: Throwable) : InstallReferrerResult()
class InstallReferrerServiceDisconnected : InstallReferrerResult()
class InstallReferrerServiceUnavailable : InstallReferrerResult()
class InstallReferrerFeatureNotSupported : InstallReferrerResult()
class InstallReferrerDeveloperError : InstallReferrerResult()
class InstallReferrerPermissionError : InstallReferrerResult()
class InstallReferrerUnknownResponse(val responseCode: Int) : InstallReferrerResult()
