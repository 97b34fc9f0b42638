/*
 * Keeps the saved state of a suspended interstitial loader call: its ids, counters, timing values
 * and partial results live in these fields while the call waits. Each resume records the incoming
 * result and re-enters AdLoader.load with this object as the final argument. The loader then reads
 * its progress back from these fields.
 */
package pellevan.saykit.ads

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

internal class InterstitialInitContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var producerScope: ProducerScope<*>? = null
    var config: EventBus? = null
    var amazonAdIdRef: Ref.ObjectRef<*>? = null
    var maxAdIdsRef: Ref.ObjectRef<*>? = null
    var remainingCountRef: Ref.IntRef? = null
    var attemptRef: Ref.IntRef? = null
    var adFormat: MaxAdFormat? = null
    var sdk: AppLovinSdk? = null
    var adId: String? = null
    var result: Any? = null
    var index: Int = 0
    var count: Int = 0
    var retryCount: Int = 0
    var phase: Int = 0
    var startTime: Long = 0L
    var elapsed: Long = 0L
    var timeout: Long = 0L
    var deadline: Long = 0L
    var suspendResult: Any? = null
    var stateBits: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        // Holds the value or failure the suspended step resumed with, for the loader to read next.
        suspendResult = result
        // Marks the call as resumed so the loader continues from its saved state
        stateBits = stateBits or Int.MIN_VALUE
        // Whatever the loader returns goes back to ContinuationImpl: either a final value for the
        // completion or a marker that it has suspended again.
        return AdLoader.load(null, null, null, null, 0, null, 0, 0L, null, 0L, 0, 0L, null, null, null, null, this)
    }
}
