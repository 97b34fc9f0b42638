package pellevan.saykit.ads

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

/** Forwards a rewarded ad's revenue-paid message to [SayKit.rewardedRevenuePaidCallback], as RevenuePaidNotifier does for the banner. */
class RewardedRevenuePaidNotifier(
    private val message: String,
    private val tag: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * With no rewardedRevenuePaidCallback set, the message is dropped without error.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        invokeGameCallback(tag) { SayKit.rewardedRevenuePaidCallback?.invoke(message) }
}
